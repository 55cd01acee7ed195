/*
 * The screen follows ConvertService by registering itself as its callback in onCreateActivity and
 * removing itself in onDestroy. Each callback passes FFmpegProcess objects that are matched to
 * rows by uuid and copied into the processes list, which ProcessAdapter reads by position. After
 * every change, updateSummary recounts the statuses. The finished flag switches the summary, the
 * title and the cancel buttons between progress mode and report mode. ProcessBuilder is separate
 * from the screen: it assembles the WAITING jobs of one start into the array the service runs.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.model.AudioTags;
import com.calvoto.ffmpeg.model.Command;
import com.calvoto.ffmpeg.model.FFmpegMedia;
import com.calvoto.ffmpeg.model.FFmpegProcess;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows a batch while ConvertService runs it: one row per file with its progress, a cancel per
 * file and a cancel for all. When the batch ends, or when opened from the finished notification
 * with report=true, it shows the report of what was done.
 */
public class ProcessingActivity extends AdActivity implements ConvertService.ConvertCallBack {

    /**
     * Rows in adapter order; entries are created through FFmpegProcess.copyOf and later updated in
     * place through copyFrom, so a row keeps its index for its whole life.
     */
    public final ArrayList<FFmpegProcess> processes = new ArrayList<>();
    public final ProcessAdapter adapter = new ProcessAdapter();
    public TextView summaryView;
    public View cancelAllButton;
    /**
     * True in report mode; set by showReport and cleared only by onBatchStart.
     */
    public boolean finished;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_processing);
        setTitle(R.string.progress_notification_processing);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        summaryView = findViewById(R.id.text_summary);
        cancelAllButton = findViewById(R.id.button_cancel_all);
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        cancelAllButton.setOnClickListener(v -> sendToService(new Intent(this, ConvertService.class)
                .setAction(ConvertService.ACTION_CANCEL_ALL)));
        findViewById(R.id.button_done).setOnClickListener(v -> finish());

        Intent intent = getIntent();
        // Report mode never registers a callback, so later service events can't change the report
        // shown.
        if (intent.getBooleanExtra("report", false)) {
            showReport(readReport(intent.getStringExtra("reportListPrefKey")));
            return;
        }
        // Registered before the convert intent is sent, so the screen is already listening when
        // the service starts the batch.
        ConvertService.addCallback(this);
        String callUuid = intent.getStringExtra(ConvertService.ARG_CALL_UUID);
        // A fresh batch is handed to the service once; a recreated screen or one opened from
        // the progress notification only follows the running batch.
        if (savedInstanceState == null && !TextUtils.isEmpty(callUuid)) {
            // Fills the rows from the batch's jobs before the service reports anything.
            setProcesses(ConvertService.getBatchProcesses(callUuid));
            sendToService(new Intent(this, ConvertService.class)
                    .setAction(ConvertService.ACTION_CONVERT)
                    .putExtra(ConvertService.ARG_CALL_UUID, callUuid)
                    .putExtra(ConvertService.ARG_PARENT_CLASS, intent.getSerializableExtra(ConvertService.ARG_PARENT_CLASS)));
        } else if (ConvertService.running) {
            // Recreated screen or one opened from the progress notification while a batch runs:
            // show every process the service holds.
            setProcesses(ConvertService.allProcesses);
        } else {
            // Nothing running and no new batch; processes is still empty here, so this shows a
            // report with zero counts.
            showReport(processes);
        }
        updateSummary();
    }

    @Override
    public void onDestroy() {
        ConvertService.removeCallback(this);
        super.onDestroy();
    }

    @Override
    public Intent getParentActivityIntent() {
        // The caller's class travels in ARG_PARENT_CLASS; without it, up goes to MainActivity, and
        // CLEAR_TOP brings back an existing instance instead of stacking a new one.
        Class<?> parent = (Class<?>) getIntent().getSerializableExtra(ConvertService.ARG_PARENT_CLASS);
        Intent intent = new Intent(this, parent != null ? parent : MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public boolean onSupportNavigateUp() {
        startActivity(getParentActivityIntent());
        finish();
        return true;
    }

    public final void sendToService(Intent intent) {
        try {
            // The system can refuse the start with IllegalStateException; its message is shown as
            // a toast instead of letting the screen crash.
            ContextCompat.startForegroundService(this, intent);
        } catch (IllegalStateException e) {
            AppUtils.showToastMessage(getApplicationContext(), e.getMessage(), true);
        }
    }

    /**
     * The finished batch as ConvertService stored it for its report notification.
     */
    public static ArrayList<FFmpegProcess> readReport(String prefKey) {
        ArrayList<FFmpegProcess> report = new ArrayList<>();
        // A missing key or an empty stored value gives an empty list.
        String json = TextUtils.isEmpty(prefKey) ? null : PrefUtils.getPref().getString(prefKey, null);
        if (TextUtils.isEmpty(json)) {
            return report;
        }
        // A JSONException ends reading; entries parsed before it stay in the result, so a corrupt
        // value yields a partial or empty report.
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Entries that fromJson returns null for are skipped.
                FFmpegProcess process = FFmpegProcess.fromJson(array.getJSONObject(i));
                if (process != null) {
                    report.add(process);
                }
            }
        } catch (JSONException ignore) {
        }
        return report;
    }

    public final void setProcesses(List<FFmpegProcess> list) {
        // The snapshot is taken before clear, so passing processes itself, or a list the service
        // is still changing, does not lose rows.
        ArrayList<FFmpegProcess> copy = new ArrayList<>(list);
        processes.clear();
        for (FFmpegProcess process : copy) {
            processes.add(FFmpegProcess.copyOf(process));
        }
        adapter.notifyDataSetChanged();
    }

    public final void showReport(List<FFmpegProcess> list) {
        finished = true;
        // Identity check: showReport(processes) keeps the current rows without rebuilding them.
        if (list != processes) {
            setProcesses(list);
        }
        setTitle(R.string.finished_notification_finished);
        updateSummary();
    }

    /**
     * Replaces the row of the same process, or adds one for a process not shown yet.
     */
    public final void updateProcess(FFmpegProcess process) {
        if (process == null) {
            return;
        }
        // Linear search by uuid; TextUtils.equals also counts two null uuids as equal.
        for (int i = 0; i < processes.size(); i++) {
            FFmpegProcess shown = processes.get(i);
            if (TextUtils.equals(shown.uuid, process.uuid)) {
                // Updating in place keeps the position, so only that one row is rebound.
                shown.copyFrom(process);
                adapter.notifyItemChanged(i);
                updateSummary();
                return;
            }
        }
        // An unknown uuid becomes a new last row.
        processes.add(FFmpegProcess.copyOf(process));
        adapter.notifyItemInserted(processes.size() - 1);
        updateSummary();
    }

    public final void updateSummary() {
        int done = 0;
        int failed = 0;
        int cancelled = 0;
        int waiting = 0;
        for (FFmpegProcess process : processes) {
            if (process.status == FFmpegProcess.Status.SUCCESS) {
                done++;
            } else if (process.status == FFmpegProcess.Status.CANCEL) {
                cancelled++;
            } else if (process.status == FFmpegProcess.Status.FAIL || process.status == FFmpegProcess.Status.NO_LEFT_SPACE_ERROR
                    || process.status == FFmpegProcess.Status.DELETED) {
                failed++;
            } else {
                waiting++;
            }
        }
        // Example: 5 rows with 2 SUCCESS, 1 FAIL and 2 RUNNING give progress 3 of 5, or, once
        // finished, a report of 2 done, 1 failed, 0 cancelled.
        summaryView.setText(finished
                ? getString(R.string.processing_report_summary, done, failed, cancelled)
                : getString(R.string.processing_progress_summary, done + failed + cancelled, processes.size()));
        // Cancel-all appears only in progress mode with at least two unfinished rows; in the
        // example above waiting is 2, so it shows.
        cancelAllButton.setVisibility(!finished && waiting > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBatchStart(List<FFmpegProcess> processList) {
        // A new batch returns the screen to progress mode even if a report was showing.
        finished = false;
        setProcesses(processList);
        updateSummary();
    }

    @Override
    public void onProgress(FFmpegProcess info) {
        updateProcess(info);
    }

    @Override
    public void onBatchComplete(Exception exception, ArrayList<FFmpegProcess> finishedProcesses) {
        // The service clears its callbacks after this, so the screen stays on the report.
        if (!finishedProcesses.isEmpty()) {
            setProcesses(finishedProcesses);
        }
        showReport(processes);
        // The error message replaces the summary only when there are no rows to report.
        if (exception != null && processes.isEmpty()) {
            summaryView.setText(exception.getMessage());
        }
    }

    @Override
    public void onProcessesAdded(List<FFmpegProcess> processList) {
        for (FFmpegProcess process : processList) {
            updateProcess(process);
        }
    }

    @Override
    public void onProcessChanged(FFmpegProcess previousProcess, FFmpegProcess streamingProcess) {
        // Both rows are refreshed; either one is appended if it isn't shown yet.
        updateProcess(previousProcess);
        updateProcess(streamingProcess);
    }

    @Override
    public void onProcessEnded(FFmpegProcess streamingProcess) {
        updateProcess(streamingProcess);
    }

    @Override
    public void onProcessCompleted(FFmpegProcess streamingProcess) {
        updateProcess(streamingProcess);
    }

    public final String getStatusText(FFmpegProcess process) {
        // A null status is shown as waiting, the same rule onBindViewHolder uses.
        FFmpegProcess.Status status = process.status == null ? FFmpegProcess.Status.WAITING : process.status;
        switch (status) {
            case RUNNING:
                // A percentage is shown only when the expected length is known.
                return process.totalTime > 0
                        ? getString(R.string.processing_status_running_percent, getPercent(process))
                        : getString(R.string.processing_status_running);
            case FINALIZING:
                return getString(R.string.processing_status_finalizing);
            case SUCCESS:
                return getString(R.string.processing_status_done);
            case CANCEL:
                return getString(R.string.processing_status_cancelled);
            case NO_LEFT_SPACE_ERROR:
                return getString(R.string.processing_status_no_space);
            case FAIL:
            // DELETED shares the failed text.
            case DELETED:
                return getString(R.string.processing_status_failed);
            default:
                return getString(R.string.processing_status_waiting);
        }
    }

    public static int getPercent(FFmpegProcess process) {
        // SUCCESS shows 100 whatever the time counters say.
        if (process.status == FFmpegProcess.Status.SUCCESS) {
            return 100;
        }
        if (process.totalTime <= 0) {
            return 0;
        }
        // Example: convertedTime 45000 of totalTime 180000 gives 25; 200000 of 180000 gives 111,
        // which is capped at 100.
        return (int) Math.min(100, process.convertedTime * 100 / process.totalTime);
    }

    /**
     * Reads processes directly, so every change to that list must be followed by a notify call.
     */
    public final class ProcessAdapter extends RecyclerView.Adapter<ProcessViewHolder> {

        @Override
        public ProcessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProcessViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_processing, parent, false));
        }

        @Override
        public void onBindViewHolder(ProcessViewHolder holder, int position) {
            // The click lambdas below capture this process, and each rebind replaces them, so a
            // click acts on the row's current entry.
            FFmpegProcess process = processes.get(position);
            FFmpegProcess.Status status = process.status == null ? FFmpegProcess.Status.WAITING : process.status;
            holder.nameView.setText(FileUtils.getFileName(process.outPath));
            holder.statusView.setText(getStatusText(process));
            boolean active = status == FFmpegProcess.Status.RUNNING || status == FFmpegProcess.Status.FINALIZING;
            holder.progressBar.setVisibility(active ? View.VISIBLE : View.GONE);
            // Indeterminate while finalizing or when the total length is unknown, since no
            // percentage can be computed then.
            holder.progressBar.setIndeterminate(status == FFmpegProcess.Status.FINALIZING || process.totalTime <= 0);
            holder.progressBar.setProgress(getPercent(process));
            // A file is cancelled only while waiting or running; the service ignores a cancel
            // once the output is being finished.
            boolean cancellable = !finished && (status == FFmpegProcess.Status.WAITING || status == FFmpegProcess.Status.RUNNING);
            holder.cancelButton.setVisibility(cancellable ? View.VISIBLE : View.GONE);
            // The cancel is addressed by uuid, not by row position.
            holder.cancelButton.setOnClickListener(v -> sendToService(new Intent(ProcessingActivity.this, ConvertService.class)
                    .setAction(ConvertService.ACTION_CANCEL_PROCESS)
                    .putExtra(ConvertService.ARG_PROCESS_ID, process.uuid)));
            boolean done = status == FFmpegProcess.Status.SUCCESS;
            holder.openButton.setVisibility(done ? View.VISIBLE : View.GONE);
            holder.shareButton.setVisibility(done ? View.VISIBLE : View.GONE);
            // Open and share appear only after SUCCESS, when the output file exists.
            holder.openButton.setOnClickListener(v -> {
                try {
                    startActivity(AppUtils.buildOpenIntent(ProcessingActivity.this, process.outPath));
                } catch (ActivityNotFoundException e) {
                    // Shown when no installed app can handle the open intent.
                    AppUtils.showToast(getApplicationContext(), R.string.no_app_to_play, true);
                }
            });
            // The share type is chosen by FileUtils.isVideoFile on the output path.
            holder.shareButton.setOnClickListener(v -> AppUtils.shareFiles(ProcessingActivity.this,
                    FileUtils.isVideoFile(process.outPath) ? "video" : "audio", process.outPath));
        }

        @Override
        public int getItemCount() {
            return processes.size();
        }
    }

    /**
     * Looks up the row views once per holder so that binding does no findViewById.
     */
    public static final class ProcessViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView statusView;
        public final ProgressBar progressBar;
        public final View cancelButton;
        public final View openButton;
        public final View shareButton;

        public ProcessViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_name);
            statusView = itemView.findViewById(R.id.text_status);
            progressBar = itemView.findViewById(R.id.progress);
            cancelButton = itemView.findViewById(R.id.button_cancel);
            openButton = itemView.findViewById(R.id.button_open);
            shareButton = itemView.findViewById(R.id.button_share);
        }
    }

    /**
     * Collects the jobs of one start into the array ConvertService runs.
     */
    public static class ProcessBuilder {
        /**
         * Jobs in the order add was called; build returns them in that same order.
         */
        public final ArrayList<FFmpegProcess> processes = new ArrayList<>();

        /**
         * One job: the command writes outPath from media; durationMs is the expected output
         * length, type the operation (1 convert, 2 cut, 3 join). With embedSourcePic the
         * service embeds the cover at artworkSrc (or the source's own) after ffmpeg; tags are
         * written into the output when it is done.
         */
        public final ProcessBuilder add(Command command, FFmpegMedia media, String outPath, long durationMs, int type,
                                        Boolean embedSourcePic, String artworkSrc, AudioTags tags) {
            // Each added job starts as WAITING, which the screen counts as waiting.
            FFmpegProcess process = new FFmpegProcess();
            process.command = command;
            process.media = media;
            process.outPath = outPath;
            // Records the output name as it is at add time.
            process.originalOutFileName = FileUtils.getFileName(outPath);
            process.totalTime = durationMs;
            process.type = type;
            // A null flag means no cover embedding.
            process.embedSourcePic = embedSourcePic != null && embedSourcePic;
            process.artworkSrc = artworkSrc;
            process.status = FFmpegProcess.Status.WAITING;
            // Without tags, the job keeps its own default audioTags.
            if (tags != null) {
                process.audioTags.copyFrom(tags);
            }
            processes.add(process);
            return this;
        }

        public final FFmpegProcess[] build() {
            // Returns a new array, so later calls to add don't change an array already built.
            return processes.toArray(new FFmpegProcess[0]);
        }
    }
}
