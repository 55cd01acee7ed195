package com.calvoto.ffmpeg;

/**
 * Receives one ffmpeg run as FFmpegEngine.execute reports it: the command line, the started
 * process, each stderr line, then the exit code. Callers override whichever of the paired names
 * they use; each engine call reaches its pair.
 */
public abstract class ShellCallback {

    public void onLine(String line) {
        onOutputLine(line);
    }

    public void onOutputLine(String line) {
        onOutput(line);
    }

    public void onOutput(String line) {
    }

    public void onStart(Process process) {
        onProcessStarted(process);
    }

    public void onProcessStarted(Process process) {
    }

    public void onExit(int exitCode) {
        onComplete(exitCode);
    }

    public void onComplete(int exitCode) {
    }
}
