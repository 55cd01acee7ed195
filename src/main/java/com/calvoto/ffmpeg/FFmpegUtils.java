package com.calvoto.ffmpeg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calvoto.audiomediaconverter.model.audiotask.EditConfigAudio;
import com.calvoto.ffmpeg.model.Clip;
import com.calvoto.ffmpeg.model.Command;
import com.calvoto.ffmpeg.model.FFmpegAudio;
import com.calvoto.ffmpeg.model.FFmpegMedia;
import com.calvoto.ffmpeg.model.FFmpegVideo;
import com.calvoto.ffmpeg.nativehelper.InfoGrabber;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs ffmpeg for the screens: a plain command, or a probe of picked sources into Clips. Probes
 * run off the main thread, as many at once as asked, and report on the main thread in the order
 * of the Uris.
 */
public abstract class FFmpegUtils {

    /**
     * Receives a probe's Clips, one per Uri. onInfoLoaded and onFinished are the same report
     * under two names; override either.
     */
    public interface FileInfoListener {
        void onCancel();

        void onError();

        default void onInfoLoaded(Clip... clips) {
            onFinished(clips);
        }

        default void onFinished(Clip... clips) {
        }
    }

    /**
     * Runs command on the calling thread. A run that cannot start still reaches onExit, with 1.
     */
    public static void execute(Context context, Command command, ShellCallback callback) {
        try {
            FFmpegEngine.getInstance(context).execute(command, callback);
        } catch (IOException e) {
            callback.onExit(1);
        }
    }

    public static void loadMedia(Activity activity, int threads, FileInfoListener listener, Uri... uris) {
        probe(activity, threads, null, listener, uris);
    }

    /**
     * Shows message in a progress dialog while probing. Cancelling the dialog drops the result
     * and calls onCancel.
     */
    public static void probeFiles(Activity activity, String message, FileInfoListener listener, Uri... uris) {
        probe(activity, 1, message, listener, uris);
    }

    /**
     * Probes the Uris and hands callback a message whose obj is the list of EditConfigAudio made
     * from the sources that have audio, video ones as FFmpegVideo. A failed probe gives an empty
     * list.
     */
    public static void parseMediaUris(final Activity activity, int threads, final Handler.Callback callback, Uri... uris) {
        probe(activity, threads, null, new FileInfoListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onError() {
                deliver(new ArrayList<>());
            }

            @Override
            public void onInfoLoaded(Clip... clips) {
                final ArrayList<EditConfigAudio> audios = new ArrayList<>();
                for (Clip clip : clips) {
                    if (!TextUtils.isEmpty(clip.path) && clip.hasAudio) {
                        final FFmpegMedia media = clip.hasVideo ? FFmpegVideo.fromClip(activity, clip) : FFmpegAudio.fromClip(activity, clip);
                        audios.add(new EditConfigAudio(clip.path, media));
                    }
                }
                deliver(audios);
            }

            private void deliver(List<EditConfigAudio> audios) {
                final Message message = Message.obtain();
                message.obj = audios;
                callback.handleMessage(message);
            }
        }, uris);
    }

    private static void probe(final Activity activity, final int threads, String message, final FileInfoListener listener, final Uri... uris) {
        final Context context = activity.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final AtomicBoolean cancelled = new AtomicBoolean(false);
        final ProgressDialog dialog;
        if (message != null) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage(message);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(d -> {
                cancelled.set(true);
                listener.onCancel();
            });
            dialog.show();
        } else {
            dialog = null;
        }
        new Thread(() -> {
            Clip[] clips;
            final ExecutorService executor = Executors.newFixedThreadPool(Math.max(1, threads));
            try {
                final List<Callable<Clip>> tasks = new ArrayList<>();
                for (final Uri uri : uris) {
                    tasks.add(() -> probe(context, uri));
                }
                final List<Future<Clip>> results = executor.invokeAll(tasks);
                clips = new Clip[results.size()];
                for (int i = 0; i < clips.length; i++) {
                    clips[i] = results.get(i).get();
                }
            } catch (Exception e) {
                clips = null;
            } finally {
                executor.shutdown();
            }
            final Clip[] result = clips;
            mainHandler.post(() -> {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (cancelled.get() || activity.isFinishing()) {
                    return;
                }
                if (result == null) {
                    listener.onError();
                } else {
                    listener.onInfoLoaded(result);
                }
            });
        }, "ffmpeg-probe").start();
    }

    /**
     * Reads a source's streams from ffmpeg's report on "-i". A cover picture stored as a video
     * stream does not make the source a video. A Uri without a file path gives a Clip with an
     * empty path and nothing else.
     */
    private static Clip probe(Context context, Uri uri) throws IOException {
        final String path = FileUtils.getPath(context, uri);
        final Clip clip = new Clip(uri.toString(), path);
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return clip;
        }
        clip.readable = FileUtils.canRead(new File(path));
        final FFmpegEngine engine = FFmpegEngine.getInstance(context);
        final FFmpegEngine.InfoParser parser = engine.new InfoParser();
        parser.clip = clip;
        engine.execute(new Command(new ArrayList<>(Arrays.asList("-hide_banner", "-i", path))), parser);
        clip.hasAudio = clip.audioCodec != null;
        clip.hasVideo = clip.videoCodec != null && !InfoGrabber.isCoverArt(clip.videoCodec);
        return clip;
    }
}
