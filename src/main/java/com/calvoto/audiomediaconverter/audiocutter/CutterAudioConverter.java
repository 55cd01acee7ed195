/*
 * Holds the state of one ffmpeg audio conversion and shares it with ConvertTask, which runs on a
 * background executor. convert clears the cancelled flag and queues the task; the task fills
 * durationMs and outputPath, then runs ffmpeg with shellCallback. The callback records the started
 * Process, turns ffmpeg's time= output into a 0–100 percentage posted to the listener on the UI
 * thread at most once per 100 ms, and calls cleanup whenever it sees the cancelled flag. A run is
 * stopped by setting cancelled to true from outside; nothing here sets it to true.
 */
package com.calvoto.audiomediaconverter.audiocutter;

import android.content.Context;

import com.calvoto.audiomediaconverter.helper.executer.BackgroundExecutor;
import com.calvoto.audiomediaconverter.helper.executer.UiThreadExecutor;
import com.calvoto.ffmpeg.ShellCallback;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CutterAudioConverter {

    public interface ConvertFileListener {
        public void onSuccess(File outputFile);

        public void onFailure();

        public void onProgress(int percentage);    // percentage can be from 0 to 100
    }

    public final Context context;
    public final File inputFile;

    /**
     * Set by ConvertTask to the temp output's absolute path; null until a run reaches that point,
     * and handed to FileUtils by cleanup.
     */
    public String outputPath;

    /**
     * Read by the UI thread, the background task and the ffmpeg output callback; every posted
     * listener call checks it again when it runs.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    public final AtomicInteger progress = new AtomicInteger(0);

    /**
     * Set by ConvertTask before ffmpeg starts; shellCallback divides parsed times by it to get the
     * percentage.
     */
    public long durationMs;
    /**
     * Assigned from shellCallback.onProcessStarted, then checked and cleared by cleanup while
     * holding this object's lock.
     */
    public Process process;

    public ConvertFileListener listener;

    public CutterAudioConverter(final Context context, final File inputFile) {
        this.context = context;
        this.inputFile = inputFile;
    }

    /**
     * Clears an earlier cancellation so the same converter can be run again; the check after
     * creating the task only catches a cancel made from another thread in between.
     */
    public final void convert(ConvertFileListener listener) {
        cancelled.set(false);
        this.listener = listener;

        ConvertTask task = new ConvertTask(this, listener);

        if (cancelled.get()) {
            return;
        }

        BackgroundExecutor.execute(task);
    }

    /**
     * Locked because the task, the output callback and onExit all reach it. exitValue throws
     * IllegalThreadStateException while the process is alive, which is how a running process is
     * detected and destroyed; a finished process stays referenced.
     */
    public final void cleanup() {
        synchronized (this) {
            if (process != null) {
                try {
                    process.exitValue();
                } catch (IllegalThreadStateException e) {
                    //process is still running
                    process.destroy();
                    process = null;
                }
            }

            FileUtils.ˮ(context, outputPath);
        }
    }

    /**
     * Last posted percentage and its time; together they drop repeated values and limit posts to
     * one per 100 ms.
     */
    public int lastProgress = -1;
    public long lastProgressTime;

    public final ShellCallback shellCallback = new ShellCallback() {
        @Override
        public void onOutputLine(final String line) {
            final AtomicInteger progress = CutterAudioConverter.this.progress;

            // A cancel seen mid-run stops ffmpeg through cleanup at the next output line.
            if (cancelled.get()) {
                cleanup();
                return;
            }

            final String lowerCaseLine = line.toLowerCase().trim();
            // Only ffmpeg's status lines, which start with frame= or size=, carry the time= field
            // parsed below.
            if (lowerCaseLine.startsWith("frame=")
                    || lowerCaseLine.startsWith("size=")) {

                // The lookbehind takes the text right after time=, leading spaces allowed, up to
                // the first char that is not a digit, colon or dot; "size= 512kb time=00:01:05.50
                // bitrate=" yields "00:01:05.50".
                final Pattern pattern = Pattern.compile("(?<=time=)[ ]*[\\d:.]*");
                final Matcher matcher = pattern.matcher(lowerCaseLine);

                if (matcher.find()) {
                    final String match = matcher.group().trim();
                    String time = "";
                    if (match != null) {
                        time = match;
                    }

                    // time is given as hh:mm:ss.xx, converted to milliseconds
                    final String[] strs = time.split(":");
                    double total = -1;
                    // Fewer than three fields, or an unparsable one, leave total at -1 and the
                    // line is ignored; 00:01:05.50 gives 1000 * (0 + 60 + 5.5) = 65500 ms.
                    if (strs.length >= 3) {
                        try {
                            final double hour = Double.parseDouble(strs[0]);
                            final double min = Double.parseDouble(strs[1]);
                            final double sec = Double.parseDouble(strs[2]);
                            total = 1000.0 * (hour * 60 * 60 + min * 60 + sec);
                        } catch (NumberFormatException ignored) {
                        }
                    }

                    if (total < 0) {
                        return;
                    }

                    // Rounds to the nearest percent: 65500 of 131000 ms gives 50 + 0.5 = 50.5,
                    // cast to 50; with durationMs 0 and a positive time the ratio is infinite, the
                    // cast saturates and the clamp below makes it 100.
                    progress.set((int) (0.5 + (total
                            / (double) durationMs) * 100));

                    if (progress.get() > 100) {
                        progress.set(100);
                    }
                } else {
                    return;
                }

                if (progress.get() < 0) {
                    return;
                }

                final long currentTime = System.currentTimeMillis();
                // Posts only when the percentage changed and more than 100 ms have passed; the
                // Runnable reads progress again when it runs, so it may report a newer value.
                if (progress.get() != lastProgress
                        && currentTime - lastProgressTime > 100) {
                    lastProgress = progress.get();

                    UiThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null && !cancelled.get()) {
                                listener.onProgress(progress.get());
                            }
                        }
                    });

                    lastProgressTime = currentTime;
                }
            }
        }

        @Override
        public void onProcessStarted(Process process) {

            // Stored before the cancel check so that cleanup, if already cancelled, can destroy
            // this new process.
            CutterAudioConverter.this.process = process;

            if (cancelled.get()) {
                cleanup();
            }
        }

        @Override
        public void onExit(int code) {
            // Covers a cancel that landed after the last output line, so cleanup still runs once
            // the process ends.
            if (cancelled.get()) {
                cleanup();
            }
        }
    };
}
