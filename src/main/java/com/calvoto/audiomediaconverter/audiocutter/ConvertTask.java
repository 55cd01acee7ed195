/*
 * Runs one audio conversion off the UI thread for a CutterAudioConverter. It probes the input with
 * InfoGrabber, picks WAV or M4A by duration, builds an ffmpeg command line and executes it through
 * FFmpegEngine with the converter's shellCallback. The task reads and writes the converter's
 * public fields (outputPath, durationMs, progress, lastProgress, lastProgressTime), so the
 * callback can compute progress against the duration set here. Results reach the listener only
 * through UiThreadExecutor.post, and each posted Runnable checks the shared cancelled flag again
 * before calling onSuccess or onFailure.
 */
package com.calvoto.audiomediaconverter.audiocutter;

import android.content.Context;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.executer.BackgroundExecutor;
import com.calvoto.audiomediaconverter.helper.executer.UiThreadExecutor;
import com.calvoto.ffmpeg.FFmpegEngine;
import com.calvoto.ffmpeg.ShellCallback;
import com.calvoto.ffmpeg.model.Command;
import com.calvoto.ffmpeg.nativehelper.InfoGrabber;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

class ConvertTask extends BackgroundExecutor.Task {
    private final CutterAudioConverter converter;
    private final CutterAudioConverter.ConvertFileListener listener;

    ConvertTask(final CutterAudioConverter converter, final CutterAudioConverter.ConvertFileListener listener) {
        this.converter = converter;
        this.listener = listener;
    }

    /**
     * Error hook of BackgroundExecutor.Task: it runs converter.cleanup first, then posts
     * onFailure, which is skipped if cancelled has become true by the time the Runnable runs on
     * the UI thread.
     */
    @Override
    public void onError2(Throwable e) {
        converter.cleanup();

        UiThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (!converter.cancelled.get()) {
                    listener.onFailure();
                }
            }
        });
    }

    @Override
    public void doInBackground() {
        final Context context = converter.context;
        final File inputFile = converter.inputFile;
        final AtomicBoolean cancelled = converter.cancelled;


        // Cancellation is polled between steps, and an early return here posts nothing, so a
        // cancelled caller gets no callback at all.
        if (cancelled.get()) {
            return;
        }

        final InfoGrabber.MediaInfo mediaInfo = InfoGrabber.from(inputFile);
        // A null probe result or an input without an audio stream fails before this run sets
        // outputPath, so cleanup is not called on this path.
        if (mediaInfo == null || !mediaInfo.hasAudioStream()) {
            UiThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (!converter.cancelled.get()) {
                        listener.onFailure();
                    }
                }
            });
            return;
        }

        // Resetting the progress state lets shellCallback start fresh when the converter is
        // reused; a lastProgress of -1 makes the first parsed percentage, even 0, count as a
        // change and be posted.
        converter.progress.set(0);
        converter.lastProgress = -1;
        // Seconds become whole milliseconds by rounding, e.g. 12.3456 s gives 12345.6 + 0.5 =
        // 12346.1, cast to 12346; shellCallback divides parsed ffmpeg times by this value.
        converter.durationMs = (long) (0.5 + (mediaInfo.getDurationInSeconds() * 1000));

        if (cancelled.get()) {
            return;
        }

        // up to 30 minutes the output is WAV, longer or unknown durations use M4A
        final String ext = converter.durationMs > 0 && converter.durationMs <= 1800000L
                ? "wav" : "m4a";

        final File tempDirectory = new File(MyApp.getTempDirectory(), "CutterAudioConverter_temp");
        FileUtils.ъ(tempDirectory);

        // The name gets the cuttmp_ prefix and the chosen extension; its absolute path goes into
        // converter.outputPath so that cleanup and onSuccess refer to the same file.
        final File outputFile = AppUtils.createUniqueFile(
                tempDirectory
                , "cuttmp_"
                , ext
        );

        com.ipaulpro.afilechooser.utils.FileUtils.ˮ(context, outputFile.getAbsolutePath());

        converter.outputPath = outputFile.getAbsolutePath();

        final Command.Builder builder = new Command.Builder();
        // -y lets ffmpeg overwrite an existing output file instead of asking for confirmation.
        builder.addOption("-y");

        builder.addOptionWithValue("-i", inputFile.getAbsolutePath());
        builder.addOption("-vn"); // ignore video

        // The test uses the path's suffix, so it follows the ext picked above: WAV gets 16-bit
        // little-endian PCM, M4A gets a 128 kbit/s audio bitrate.
        if (converter.outputPath.endsWith("wav")) {
            builder.addOptionWithValue("-acodec", "pcm_s16le");
        } else {
            builder.addOptionWithValue("-b:a", "128k");
        }

        // Mono and stereo inputs keep their channel count; any other value, such as 6, is forced
        // to 2 with -ac 2.
        if (mediaInfo.getAudioChannels() == 1 || mediaInfo.getAudioChannels() == 2) {
            // let ffmpeg use same audio channel count
        } else {
            builder.addOptionWithValue("-ac", "2");
        }

        builder.addOptionWithValue("-ar", "44100");
        // Together with -ar 44100, every output is resampled to 44.1 kHz, and -strict experimental
        // lets ffmpeg use encoders it marks experimental.
        builder.addOptionWithValue("-strict", "experimental");

        builder.addValue(converter.outputPath);

        if (cancelled.get()) {
            return;
        }

        // Seeds the throttle in shellCallback, so the first progress post needs more than 100 ms
        // of ffmpeg output after this point.
        converter.lastProgressTime = System.currentTimeMillis();

        boolean success = false;

        final Command cmd = builder.build();

        final ShellCallback callback = converter.shellCallback;

        int exitCode;
        // Without a context no engine is obtained; the run counts as exit code 1, and
        // callback.onExit(1) is invoked here so the callback's cancel handling still runs.
        if (context == null) {
            exitCode = 1;
            if (callback != null) {
                callback.onExit(1);
            }
        } else {
            try {
                exitCode = FFmpegEngine.getInstance(context).execute(cmd, callback);
            } catch (Throwable e) {
                exitCode = 1;
                if (callback != null) {
                    callback.onExit(1);
                }
            }
        }

        success = (exitCode == 0);

        // A zero exit code is not enough: the output must also probe as a file that has an audio
        // stream.
        InfoGrabber.MediaInfo outFileInfo = InfoGrabber.from(new File(converter.outputPath));

        success = success && outFileInfo != null && outFileInfo.hasAudioStream();

        // A cancel that arrived during the run discards the output and reports nothing.
        if (cancelled.get()) {
            converter.cleanup();
            return;
        }

        if (success) {
            // On success the temp file is kept for the listener and not cleaned up; the Runnable
            // still skips onSuccess if cancelled turned true meanwhile.
            UiThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (!converter.cancelled.get()) {
                        listener.onSuccess(new File(converter.outputPath));
                    }
                }
            });
        } else {
            converter.cleanup();
            UiThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (!converter.cancelled.get()) {
                        listener.onFailure();
                    }
                }
            });
        }
    }
}
