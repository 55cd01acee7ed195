package com.calvoto.ffmpeg;

/**
 * Receives one FfmpegRunner run: the started process, each stderr line, then the exit code.
 * Callers override whichever of the paired names they use.
 */
public abstract class FfmpegListener {

    public void onProcessStarted(Process process) {
        onProcess(process);
    }

    public void onProcess(Process process) {
    }

    public void onOutputLine(String line) {
    }

    public void onFinished(int resultCode) {
        onResult(resultCode);
    }

    public void onResult(int resultCode) {
    }
}
