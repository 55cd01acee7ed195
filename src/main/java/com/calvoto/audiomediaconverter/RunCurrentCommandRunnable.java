package com.calvoto.audiomediaconverter;

import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.ffmpeg.model.FFmpegProcess;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs the prepared command of currentProcess on the worker thread. A start that throws is tried
 * again up to 3 times; if it still fails, the process fails.
 */
class RunCurrentCommandRunnable implements Runnable {
    public final ConvertService service;

    public RunCurrentCommandRunnable(ConvertService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // A cancel may have come in while the command was prepared.
        FFmpegProcess process = ConvertService.currentProcess;
        if (ConvertService.cancelled || process == null || process.status != FFmpegProcess.Status.RUNNING) {
            return;
        }
        AtomicReference<Throwable> errorRef = new AtomicReference<>();
        AppUtils.waitUntil(new StartFfmpegStep(this, errorRef), 3);
        if (errorRef.get() != null && !ConvertService.cancelled) {
            this.service.failCurrentProcess();
        }
    }
}
