/*
 * Background job that creates the FFmpeg engine and reports the result to the launcher's
 * main-looper resultHandler: message 0 on success, 1 on failure.
 */
package com.calvoto.audiomediaconverter.activity;

import android.os.Handler;

import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.ffmpeg.FFmpegEngine;

class EngineInitRunnable implements Runnable {

    public final LauncherActivity activity;

    public EngineInitRunnable(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final LauncherActivity launcher = activity;
        final Handler handler = launcher.resultHandler;
        if (launcher.isFinishing()) return;
        boolean inited = false;
        boolean engineCreated;
        // Any Throwable from the constructor counts as failure, and the readiness check is then
        // skipped.
        try {
            FFmpegEngine.instance = new FFmpegEngine(
                    launcher,
                    true
            );
            engineCreated = true;
        } catch (Throwable e) {
            engineCreated = false;
        }
        if (engineCreated) {
            inited = FFmpegEngine.isNativeLibraryReady(launcher);
        }
        // Checked again after the slow work, so no result is posted to a launcher that is closing.
        if (launcher.isFinishing()) return;
        if (inited) {
            // Storing version code 2 makes later launches skip this initialisation.
            PrefUtils.setFfmpegVersionCode(2);
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(1);
        }
    }
}
