/*
 * Hands a batch of FFmpeg processes to ProcessingActivity. It picks an id that no running
 * conversion uses and stores the processes in ProcessingRepository under that id. It then opens
 * the processing screen with the id and MainActivity as parent class, and finishes the calling
 * editor. BaseEditActivity runs it either directly or after an ad is dismissed.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.Intent;

import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.helper.IdUtils;
import com.calvoto.audiomediaconverter.helper.repository.ProcessingRepository;
import com.calvoto.ffmpeg.model.FFmpegProcess;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.DispatchTask2;
import unnamed.ExpiredBatchPredicate;

class StartProcessingRunnable implements Runnable {

    public final BaseEditActivity activity;
    public final FFmpegProcess[] processes;

    public StartProcessingRunnable(final BaseEditActivity activity, final FFmpegProcess[] processes) {
        super();
        this.activity = activity;
        this.processes = processes;
    }

    @Override
    public final void run() {
        // A null array is passed to throwIllegalArgument, and nothing is stored or started.
        if (processes == null) {
            DispatchTask2.throwIllegalArgument("ConverterActivity:processes=null");
            return;
        }
        // pick an id that no running conversion uses yet
        String uuidString;
        // The loop runs under the ConvertService class lock and keeps generating ids until one is
        // absent from the running-id list.
        synchronized (ConvertService.class) {
            final List<?> runningIds = ConvertService.getCallUuids();
            do {
                uuidString = IdUtils.generateId();
            } while (runningIds.contains(uuidString));
        }
        // An empty array stores no batch, but the processing screen is still opened with the new
        // id.
        if (processes.length != 0) {
            final List<FFmpegProcess> processList = Arrays.asList(processes);
            if (processList == null) {
                DispatchTask2.throwIllegalArgument("processes == null");
                return;
            }
            final ConcurrentHashMap batches;
            synchronized (ProcessingRepository.class) {
                final long currentTimeMillis = System.currentTimeMillis();
                batches = ProcessingRepository.batches;
                // drop outdated batches before adding the new one
                batches.entrySet().removeIf(new ExpiredBatchPredicate(currentTimeMillis, 2));
            }
            batches.put(uuidString, new ProcessingRepository.Batch(processList));
        }

        activity.startActivity(
                new Intent(activity, ProcessingActivity.class)
                        .putExtra("ARG_CALL_UUID", uuidString)
                        .putExtra("ARG_PARENT_CLASS", MainActivity.class)
        );

        activity.finish();
    }
}
