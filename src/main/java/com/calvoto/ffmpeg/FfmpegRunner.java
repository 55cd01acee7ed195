package com.calvoto.ffmpeg;

import android.content.Context;

import com.calvoto.ffmpeg.model.Command;

/**
 * Runs a command through FFmpegEngine on the calling thread, which must not be the main one, and
 * reports to an FfmpegListener. A run that cannot start finishes with code 1.
 */
public abstract class FfmpegRunner {

    public static void execute(Context context, Command command, final FfmpegListener listener) {
        int resultCode;
        try {
            resultCode = FFmpegEngine.getInstance(context).execute(command, new ShellCallback() {
                @Override
                public void onProcessStarted(Process process) {
                    listener.onProcessStarted(process);
                }

                @Override
                public void onOutput(String line) {
                    listener.onOutputLine(line);
                }
            });
        } catch (Exception e) {
            resultCode = 1;
        }
        listener.onFinished(resultCode);
    }

    public static void run(Context context, Command command, FfmpegListener listener) {
        execute(context, command, listener);
    }
}
