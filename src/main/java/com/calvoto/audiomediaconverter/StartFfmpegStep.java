/*
 * Runs the command of ConvertService.currentProcess on the service's ffmpegEngine, with
 * shellCallback as the callback. It returns false and stores the Throwable in errorRef if the call
 * throws; otherwise it returns true and leaves errorRef null.
 */
package com.calvoto.audiomediaconverter;

import com.calvoto.audiomediaconverter.helper.AppUtils;

import java.util.concurrent.atomic.AtomicReference;

class StartFfmpegStep extends AppUtils.BooleanRunnable {
    public final RunCurrentCommandRunnable outer;
    public final AtomicReference errorRef;

    public StartFfmpegStep(RunCurrentCommandRunnable outer, AtomicReference errorRef) {
        super(null);
        this.outer = outer;
        this.errorRef = errorRef;
    }

    @Override
    public final boolean evaluate() {
        // When cancelled, errorRef is left as it was.
        if (ConvertService.cancelled) {
            return true;
        }
        try {
            ConvertService convertService = this.outer.service;
            // Catching Throwable means errors from the engine are also placed in errorRef instead
            // of escaping evaluate.
            convertService.ffmpegEngine.execute(ConvertService.currentProcess.command, convertService.shellCallback);
            this.errorRef.set(null);
            return true;
        } catch (Throwable th) {
            this.errorRef.set(th);
            return false;
        }
    }
}
