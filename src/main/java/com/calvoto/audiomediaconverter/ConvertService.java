/*
 * Runs a queue of ffmpeg jobs inside a foreground Android service. onStartCommand takes a batch of
 * FFmpegProcess objects from ProcessingRepository by call id, appends them to the static queues
 * and starts a worker thread, which creates the FFmpegEngine and hosts a BackgroundHandler looper.
 * BackgroundHandler takes one process at a time off processQueue, picks a free output name, may
 * rewrite an mp3 command to embed a cover or add an album, and hands it to
 * RunCurrentCommandRunnable. ShellCallback turns ffmpeg output into progress messages, and on
 * success it tags the file, moves it to the user's folder and runs PostFinishStepRunnable. Results
 * reach the main thread through messageHandler, which notifies ConvertCallBack listeners, updates
 * the notification and calls scheduleNextProcess; the static lists, currentProcess and the running
 * and cancelled flags are shared by both threads, partly under queueLock, until finishBatch tears
 * everything down.
 */
package com.calvoto.audiomediaconverter;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.ServiceCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvoto.audiomediaconverter.activity.PermissionsRequestActivity;
import com.calvoto.audiomediaconverter.activity.ProcessingActivity;
import com.calvoto.audiomediaconverter.database.DBContract;
import com.calvoto.audiomediaconverter.database.DBUtilities;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.BitmapUtil;
import com.calvoto.audiomediaconverter.helper.CropPhotoUtils;
import com.calvoto.audiomediaconverter.helper.IdUtils;
import com.calvoto.audiomediaconverter.helper.JAudioTaggerHelper;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.helper.executer.UiThreadExecutor;
import com.calvoto.audiomediaconverter.helper.repository.ProcessingRepository;
import com.calvoto.audiomediaconverter.inapp.InApp;
import com.calvoto.audiomediaconverter.model.AudioTags;
import com.calvoto.audiomediaconverter.model.MetaTag;
import com.calvoto.ffmpeg.FFmpegEngine;
import com.calvoto.ffmpeg.ShellCallback;
import com.calvoto.ffmpeg.model.Command;
import com.calvoto.ffmpeg.model.FFmpegMedia;
import com.calvoto.ffmpeg.model.FFmpegProcess;
import com.calvoto.ffmpeg.model.FFmpegProcess.Status;
import com.calvoto.ffmpeg.nativehelper.InfoGrabber;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ipaulpro.afilechooser.utils.AndroidVersions;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Utils2;
import unnamed.CommonUtils2;
import unnamed.MiscUtils;

import static com.calvoto.ffmpeg.model.FFmpegProcess.Status.CANCEL;
import static com.calvoto.ffmpeg.model.FFmpegProcess.Status.FAIL;
import static com.calvoto.ffmpeg.model.FFmpegProcess.Status.FINALIZING;
import static com.calvoto.ffmpeg.model.FFmpegProcess.Status.NO_LEFT_SPACE_ERROR;
import static com.calvoto.ffmpeg.model.FFmpegProcess.Status.RUNNING;
import static com.calvoto.ffmpeg.model.FFmpegProcess.Status.SUCCESS;
import static com.calvoto.ffmpeg.model.FFmpegProcess.Status.WAITING;

/**
 * The service keeps its working state in instance fields, while the queues, callbacks and flags
 * are static, so activities can register a ConvertCallBack and call isConverting without binding.
 */
public class ConvertService extends Service {

    /**
     * Intent actions read by onStartCommand: ACTION_CONVERT queues the batch named by
     * ARG_CALL_UUID, ACTION_CANCEL_PROCESS cancels the process whose uuid is in ARG_PROCESS_ID,
     * and ACTION_CANCEL_ALL cancels the queue and the running command.
     */
    public static final String ACTION_CONVERT = "ConvertService.ACTION_CONVERT";
    public static final String ACTION_CANCEL_PROCESS = "ConvertService.ACTION_CANCEL_PROCESS";
    public static final String ACTION_CANCEL_ALL = "ConvertService.ACTION_CANCEL_ALL";
    /**
     * getOperation falls back to OPERATION_CONVERT when this extra is missing, and
     * getLimitForOperation turns the operation into the largest number of files accepted.
     */
    public static final String ARG_OPERATION = "ARG_OPERATION";
    public static final String ARG_PROCESS_ID = "ARG_PROCESS_ID";
    /**
     * Key of the batch in ProcessingRepository.batches; onStartCommand also stores it as the puid
     * of each process it queues and in the saved list of recent call ids, which is used to reject
     * a batch that was already started.
     */
    public static final String ARG_CALL_UUID = "ARG_CALL_UUID";
    /**
     * Holds a Class object; it is read once into parentClass and copied into serviceExtras so
     * finishBatch can recover it when parentClass is null.
     */
    public static final String ARG_PARENT_CLASS = "ARG_PARENT_CLASS";
    public static final int OPERATION_CONVERT = 1;
    /**
     * ensureNotificationChannel gives the progress channel high importance and the finish channel
     * default importance with its sound removed; neither channel uses lights or vibration.
     */
    public static final String CHANNEL_ID_PROGRESS = "com.calvoto.PROGRESS_CHANNEL_ID";
    public static final String CHANNEL_ID_FINISH = "com.calvoto.FINISH_CHANNEL_ID";
    /**
     * Progress and finished notices use separate ids, so finishBatch can cancel MY_NOTIFICATION_ID
     * without removing the notice it has just posted under THANK_YOU_NOTIFICATION_ID.
     */
    private static final int MY_NOTIFICATION_ID = 1;
    private static final int THANK_YOU_NOTIFICATION_ID = 3;
    /**
     * Minimum gap in milliseconds between progress messages sent by onOutput, measured from
     * lastNotifyTime; a progress of 100 bypasses it.
     */
    private static final int NOTIFICATION_UPDATE_THROTTLE_MS = 1000;
    /**
     * Message codes for messageHandler. MSG_PROCESS_CHANGED is also sent to backgroundHandler,
     * where it means start the next queued process rather than report one that has started.
     */
    private static final int MSG_PROCESS_CHANGED = 1;
    static final int MSG_PROCESS_PROGRESS = 2;
    private static final int MSG_PROCESS_END = 3;
    static final int MSG_PROCESS_COMPLETED = 4;
    private static final int MSG_BATCH_COMPLETED = 5;
    /**
     * Captures the clock value of an ffmpeg status line: in "size= 512kB time=00:01:02.34
     * bitrate=..." group 1 is "00:01:02.34". The fraction is optional, and \b keeps the pattern
     * from matching inside a longer word such as "runtime=".
     */
    public static final Pattern timePattern = Pattern.compile("\\btime=\\s*(\\d+:\\d{2}:\\d{2}(?:\\.\\d+)?)");
    /**
     * Lowercased once so onOutput can compare it with line.toLowerCase() whatever case ffmpeg
     * prints.
     */
    public static final String noSpaceError = "No space left on device".toLowerCase();
    /**
     * Extras of the intent that started the current batch, plus ARG_PARENT_CLASS; it is created
     * lazily in onStartCommand and refilled only when a new batch starts while nothing is running.
     */
    public static Bundle serviceExtras = null;
    /**
     * The process the worker is running, taken off processQueue by BackgroundHandler;
     * cancelCurrentProcess and MSG_BATCH_COMPLETED set it to null, and the shell callbacks stop
     * reporting when they see null.
     */
    public static FFmpegProcess currentProcess;
    /**
     * Monitor for the static lists and for the handshake in which startProcessing waits until
     * engineInitRunnable has finished preparing.
     */
    public final Object queueLock = new Object();
    public final int notificationIcon = R.drawable.ic_stat_notify_convert;
    public final int largeIcon = R.drawable.logo;
    /**
     * Listeners registered through addCallback; finishBatch clears this list, so a listener has to
     * register again for the next batch.
     */
    public static final ArrayList<ConvertCallBack> callbacks = new ArrayList<>();
    /**
     * Uuids handed out in the current batch; IdUtils.generateId is called again until it yields
     * one that is not in this list.
     */
    public static final ArrayList<String> processIds = new ArrayList<>();
    /**
     * Each process accepted into the current batch, in arrival order; its size is compared with
     * successCount for the statistics and used for the notification counts and the final report.
     */
    public static final ArrayList<FFmpegProcess> allProcesses = new ArrayList<>();
    /**
     * Processes still waiting to run; BackgroundHandler removes them from the front, and cancels
     * move them to finishedProcesses.
     */
    public static final ArrayList<FFmpegProcess> processQueue = new ArrayList<>();
    /**
     * Ended processes; in this class cancels and failures add to it, and its last entry is passed
     * as the previous process to onProcessChanged.
     */
    public static final ArrayList<FFmpegProcess> finishedProcesses = new ArrayList<>();
    /**
     * running is true from startProcessing until finishBatch; cancelled is set by
     * ACTION_CANCEL_ALL and cleared when a batch starts or is appended to. Both are volatile
     * because the worker thread polls cancelled between almost every step.
     */
    public static volatile boolean running = false;
    public static volatile boolean cancelled = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Fallback stop posted by onTimeout; stopSelf sits in finally so it runs even if
     * stopForeground throws.
     */
    public final Runnable stopServiceRunnable = () -> {
        try {
            stopForeground(STOP_FOREGROUND_REMOVE);
        } catch (Throwable ignore) {} finally {
            stopSelf();
        }
    };
    /**
     * Created with the looper of the thread that constructs the service; it only carries the
     * delayed stopServiceRunnable.
     */
    public final Handler delayHandler = new Handler();
    /**
     * finishBatch compares it with allProcesses.size() to tell whether the whole batch succeeded;
     * it is reset when a new batch starts and at the end of finishBatch.
     */
    public final AtomicInteger successCount = new AtomicInteger(0);
    public final ArrayList<String> finishedPaths = new ArrayList<>();
    /**
     * Together with waitingBitmap it hands a bitmap decoded on the UI thread back to the worker
     * during tagging in onComplete.
     */
    public final Object bitmapLock = new Object();
    /**
     * Set in onCreate; engineInitRunnable passes it to FFmpegEngine.getInstance, and
     * BackgroundHandler reads it for the storage permission check.
     */
    public ConvertService serviceInstance;
    /**
     * Partial wake lock taken by startProcessing so the CPU keeps running with the screen off;
     * releaseWakeLock drops it.
     */
    public PowerManager.WakeLock wakeLock;
    public Class parentClass;
    /**
     * Reused across progress updates so each update only changes texts and actions; finishBatch
     * resets the builder and the expanded view.
     */
    public NotificationCompat.Builder notificationBuilder;
    public RemoteViews expandedViews;
    public RemoteViews collapsedViews;
    /**
     * Runs engineInitRunnable and then the BackgroundHandler looper; finishBatch quits that looper
     * and joins the thread.
     */
    public Thread workerThread;
    /**
     * True while the worker is creating the engine; startProcessing blocks on queueLock until it
     * turns false.
     */
    public boolean preparing = false;
    /**
     * The ffmpeg OS process reported by onProcessStarted; cancelCurrentProcess and finishBatch
     * destroy it to stop a running command.
     */
    public volatile Process shellProcess;
    public FFmpegEngine ffmpegEngine;
    /**
     * Handler on the worker's looper; it stays null if the engine could not be created, which
     * startProcessing reports as a failed batch.
     */
    public Handler backgroundHandler;
    public DBUtilities dbUtilities;
    /**
     * Body of the worker thread: it creates the engine once, installs BackgroundHandler on this
     * thread's looper, wakes startProcessing and then serves messages until the looper is quit.
     */
    public final Runnable engineInitRunnable = () -> {
        if (cancelled) return;
        // Looper.prepare must come before Looper.myLooper() is used below; without it myLooper
        // would return null for this new thread.
        Looper.prepare();
        if (ffmpegEngine == null) {
            try {
                ffmpegEngine = FFmpegEngine.getInstance(serviceInstance);
            } catch (Throwable ignore) {
                // If the engine cannot be created, preparing is cleared and the waiter is woken
                // with backgroundHandler still null, so startProcessing ends the batch with a
                // RuntimeException.
                preparing = false;
                try {
                    synchronized (queueLock) { queueLock.notifyAll(); }
                } catch (IllegalMonitorStateException ignored) {}
                ffmpegEngine = null;
                return;
            }
        }
        backgroundHandler = new BackgroundHandler(Looper.myLooper());
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
        } catch (Throwable ignore) {}
        // preparing is cleared only after backgroundHandler is assigned, so the thread woken in
        // startProcessing finds the handler ready.
        preparing = false;
        try {
            synchronized (queueLock) { queueLock.notifyAll(); }
        } catch (IllegalMonitorStateException ignored) {}
        // Blocks here, running BackgroundHandler messages, until finishBatch calls quit on this
        // looper.
        Looper.loop();
    };
    /**
     * Set by onOutput when ffmpeg reports a full disk and cleared before each process;
     * failCurrentProcess then uses NO_LEFT_SPACE_ERROR instead of FAIL.
     */
    public boolean noSpaceLeft;
    /**
     * Percentage last drawn in the notification, reset to -1 before each process; once it reads
     * 100, a cancel request for the current process is ignored.
     */
    public int lastProgress = -1;
    public boolean foregroundStarted = false;
    /**
     * Posted four seconds after onCreate to call startForegroundNotification again if the first
     * attempt did not set foregroundStarted.
     */
    public final Runnable foregroundRunnable = () -> {
        if (!foregroundStarted) {
            startForegroundNotification();
        }
    };
    /**
     * Time of the last posted progress notification; -1 makes the next throttle check in onOutput
     * pass, since now minus -1 is far above 1000.
     */
    public long lastNotifyTime = -1L;
    public boolean waitingBitmap = false;
    /**
     * Receives the output lines, the started OS process and the exit code of each command, and
     * turns them into messages for messageHandler.
     */
    public final ShellCallback shellCallback = new ShellCallback() {
        // Turns an ffmpeg output line into a progress percentage. Lines are ignored unless the
        // current process is RUNNING and the line carries a time= value; the time is converted to
        // milliseconds and divided by totalTime. Example: totalTime 200000 ms and time=00:01:40.00
        // give 100000 ms, which is 50%. With a totalTime of 0 the progress stays 0, which the
        // notification shows as an indeterminate bar.
        @Override
        public final void onOutput(String line) {
            if (cancelled) return;
            if (currentProcess == null || currentProcess.status != Status.RUNNING || cancelled) return;
            if (TextUtils.isEmpty(line) || TextUtils.isEmpty(line.trim())) return;
            // The check runs before the time parsing, so a no-space line without a time value
            // still marks the process.
            if (line.toLowerCase().contains(noSpaceError)) {
                noSpaceLeft = true;
            }
            if (cancelled) return;
            boolean isTimeEmpty = true;

            String timeStr = null;
            if (!(line.isEmpty())) {
                Matcher m = timePattern.matcher(line);
                if (m.find()) {
                    timeStr = m.group(1);
                }
            }
            if (cancelled) return;
            if (!TextUtils.isEmpty(timeStr)) {
                isTimeEmpty = false;
            }
            if (isTimeEmpty) {
                return;
            }
            if (cancelled) return;
            long timeMillis = parseDurationMillis(timeStr);
            if (timeMillis < 0) return;
            if (currentProcess == null) return;
            long totalTime = currentProcess.totalTime;
            if (cancelled) return;
            double progress = 0;
            if (totalTime > 0) {
                progress = (timeMillis / (double) totalTime) * 100.0;
                // A time past the known total, such as 00:03:25.00 against 200000 ms (102.5%), is
                // capped at 100, and timeStr is replaced by the total formatted with
                // AppUtils.formatDuration, from which convertedTime is then parsed.
                if (progress > 100) {
                    timeStr = AppUtils.formatDuration(totalTime, AppUtils.DurationFormat.HH_MM_SS_CS);
                    progress = 100;
                }
            }
            if (cancelled) return;
            long now = System.currentTimeMillis();
            // Messages go out at most once per NOTIFICATION_UPDATE_THROTTLE_MS, except at 100.
            // Example: last update at 10000 ms and now at 10600 ms gives 600 < 1000, so a 57% line
            // is dropped while a 100% line is sent.
            boolean canSend = !(progress < 0) && ((progress == 100) || (now - lastNotifyTime >= NOTIFICATION_UPDATE_THROTTLE_MS));
            if (canSend && currentProcess != null) {
                currentProcess.convertedTime = parseDurationMillis(timeStr);
                if (currentProcess != null) {
                    // A copy is sent so the main thread reads the values of this moment while the
                    // worker keeps changing currentProcess.
                    FFmpegProcess snapshot = FFmpegProcess.copyOf(currentProcess);
                    Message msg = Message.obtain();
                    msg.what = MSG_PROCESS_PROGRESS;
                    msg.obj = snapshot;
                    // The percentage is truncated to an int: 49.9 becomes 49.
                    msg.arg1 = (int) progress;
                    if (cancelled) return;
                    messageHandler.sendMessage(msg);
                }
            }
        }

        // Runs when the command exits. A non-zero code, or an output in which InfoGrabber finds
        // neither an audio nor a video stream, fails the process. Otherwise the process becomes
        // FINALIZING, its tags and cover are written with JAudioTagger where supported, the file
        // is moved to the user's output folder and PostFinishStepRunnable completes it.
        @Override
        public final void onComplete(int returnCode) {
            if (currentProcess == null || currentProcess.status != Status.RUNNING || cancelled) {
                return;
            }
            if (returnCode != 0) {
                if (!cancelled) failCurrentProcess();
                return;
            }
            InfoGrabber.MediaInfo resInfo = InfoGrabber.from(new File(currentProcess.outPath));
            if (resInfo == null || (!resInfo.hasAudioStream() && !resInfo.hasVideoStream())) {
                if (!cancelled) failCurrentProcess();
                return;
            }
            if (currentProcess.totalTime <= 0) {
                // When the duration was unknown, it is taken from the result and rounded to
                // milliseconds: 12.3456 s gives (int)(12345.6 + 0.5) = 12346.
                currentProcess.totalTime = (int) (resInfo.getDurationInSeconds() * 1000 + .5);
            }
            if (currentProcess == null || currentProcess.status != Status.RUNNING || cancelled) {
                return;
            }
            // FINALIZING makes ACTION_CANCEL_PROCESS leave the process alone and makes onOutput
            // ignore further lines, while failCurrentProcess still accepts it.
            currentProcess.status = Status.FINALIZING;
            if (cancelled) return;
            // Pending progress messages are dropped so a late RUNNING percentage cannot overwrite
            // the finalizing state; the message below has arg1 0 and turns the notification bar
            // indeterminate.
            messageHandler.removeMessages(MSG_PROCESS_PROGRESS);
            FFmpegProcess copyProcess = FFmpegProcess.copyOf(currentProcess);
            copyProcess.status = Status.FINALIZING;
            Message msg = Message.obtain();
            msg.obj = copyProcess;
            msg.what = MSG_PROCESS_PROGRESS;
            if (cancelled) return;
            messageHandler.sendMessage(msg);
            // Tagging needs Android 8 or later and an output extension that JAudioTaggerHelper
            // supports; break tagging jumps straight to moveToOutputFolder.
            tagging:
            if (!cancelled && copyProcess.status == Status.FINALIZING && AndroidVersions.isAndroid8OrHigher
                    && JAudioTaggerHelper.isSupported(FileUtils.getExtension(copyProcess.outPath))) {
                ArrayList<String> args = copyProcess.command.getArguments();
                ArrayList<String> inputFiles = copyProcess.getInputFiles();
                String firstInput = null;
                // For process types 1 and 2 the first audio or video input is the source of tags
                // and artwork; without one, tagging is skipped.
                boolean hasRealAudio = copyProcess.type == 1 || copyProcess.type == 2;
                if (hasRealAudio) {
                    for (String input : inputFiles) {
                        if (FileUtils.isAudioFile(input) || FileUtils.isVideoFile(input)) {
                            firstInput = input;
                            break;
                        }
                    }
                    if (cancelled || TextUtils.isEmpty(firstInput)) {
                        break tagging;
                    }
                }
                boolean isMp3 = copyProcess.outPath.toLowerCase(Locale.getDefault()).endsWith(".mp3");
                boolean disablesVideo = args.contains("-vn");
                // needsCoverEmbed is false for an mp3 whose command contains -vn and, for other
                // formats, follows embedSourcePic. Example: out.m4a with embedSourcePic true needs
                // a cover, out.mp3 with -vn does not.
                boolean needsCoverEmbed = !((isMp3 && disablesVideo) || (!isMp3 && !copyProcess.embedSourcePic));
                final String outPath = copyProcess.outPath;
                AudioFile srcAudio = null;
                if (isMp3 && hasRealAudio) {
                    srcAudio = JAudioTaggerHelper.readAudioFile(new File(firstInput));
                    // An mp3 whose source cannot be read, or has no artwork, gets no cover here.
                    if (srcAudio == null || !JAudioTaggerHelper.hasArtwork(srcAudio)) {
                        needsCoverEmbed = false;
                    }
                }
                // Large outputs that need no cover are not tagged: the limit is 150 × 1024 × 1024
                // = 157286400 bytes, so a 200 MB file without a cover is left as ffmpeg wrote it.
                boolean skipTagging = !needsCoverEmbed && new File(outPath).length() > 150 * 1024L * 1024L;
                if (!skipTagging) {
                    String toTagPath = outPath;
                    if (AndroidVersions.isAndroid11OrHigher) {
                        // tag a private copy of the output
                        AtomicReference<File> safFile = new AtomicReference<>();
                        // The copy lambda deletes a partial copy and returns false on an error; if
                        // no copy is recorded, toTagPath stays on the output itself.
                        AppUtils.waitUntil(() -> {
                            if (cancelled) {
                                return true;
                            }
                            // The copy lies in MyApp.getTempDir(), which lets
                            // deleteTaggingTempFiles remove it later while leaving the real output
                            // alone.
                            File copy = AppUtils.createUniqueFile(MyApp.getTempDir(), "tmp_tag_", FileUtils.getExtension(outPath));
                            try (InputStream in = new FileInputStream(outPath);
                                 OutputStream out = new FileOutputStream(copy)) {
                                byte[] buffer = new byte[8192];
                                int length;
                                while ((length = in.read(buffer)) > 0) {
                                    out.write(buffer, 0, length);
                                }
                                out.flush();
                                safFile.set(copy);
                                return true;
                            } catch (Exception ignore) {
                                FileUtils.deleteFile(ConvertService.this, copy.getAbsolutePath());
                                return false;
                            }
                        }, 3);
                        File saf = safFile.get();
                        if (saf != null) {
                            toTagPath = saf.getAbsolutePath();
                        }
                    }
                    // Each break tagging from here on first calls deleteTaggingTempFiles, and the
                    // finally around the commit does the same, so neither the cover file nor a
                    // private copy is left behind on those paths.
                    AudioFile audioFile = JAudioTaggerHelper.readAudioFile(new File(toTagPath));
                    if (cancelled) { deleteTaggingTempFiles(null, toTagPath); break tagging; }
                    if (audioFile == null) {
                        // delete a private copy
                        deleteTaggingTempFiles(null, toTagPath);
                        break tagging;
                    }

                    Artwork artworkField = null;
                    File tmp = AppUtils.createUniqueFile(MyApp.getTempDir(), "tmp_cover_", ".jpg");
                    // Cover sources in order: the first image among the inputs, then artworkSrc if
                    // it is a valid image path, then for types 1 and 2 the embedded artwork of the
                    // first audio or video input, which arrives as a byte array.
                    if (needsCoverEmbed) {
                        Object coverImg = null;
                        for (String input : inputFiles)
                            if (FileUtils.isImageFile(input)) {
                                coverImg = input;
                                break;
                            }
                        if (coverImg == null && FileUtils.isImageFile(copyProcess.artworkSrc)) {
                            if (BitmapUtil.isValidImagePath(copyProcess.artworkSrc)) {
                                coverImg = copyProcess.artworkSrc;
                            }
                        }
                        if (cancelled) { deleteTaggingTempFiles(tmp, toTagPath); break tagging; }
                        if (coverImg == null && hasRealAudio) {
                            if (srcAudio == null)
                                srcAudio = JAudioTaggerHelper.readAudioFile(new File(firstInput));
                            if (cancelled) { deleteTaggingTempFiles(tmp, toTagPath); break tagging; }
                            if (srcAudio != null && JAudioTaggerHelper.hasArtwork(srcAudio)) {
                                coverImg = srcAudio.getTag().getFirstArtwork().getBinaryData();
                            }
                        }
                        Bitmap bmp = null;
                        if (coverImg != null) {
                            if (coverImg instanceof String) {
                                String cp = (String) coverImg;
                                // waitingBitmap is raised before the post, so if the UI thread
                                // finishes first, the wait loop below sees false and does not
                                // block.
                                waitingBitmap = true;
                                // bitmapHolder only serves as a holder for the bitmap decoded on the UI
                                // thread.
                                Message bitmapHolder = new Message();
                                // the image is decoded on the UI thread while this thread waits
                                UiThreadExecutor.post(() -> {
                                    Bitmap image = null;
                                    try {
                                        image = BitmapFactory.decodeFile(cp);
                                    } catch (Throwable ignore) {}
                                    bitmapHolder.obj = image;
                                    synchronized (bitmapLock) {
                                        waitingBitmap = false;
                                        bitmapLock.notifyAll();
                                    }
                                });
                                // An interrupt does not end the wait; the loop waits again until
                                // the UI thread clears the flag.
                                synchronized (bitmapLock) {
                                    while (waitingBitmap) {
                                        try {
                                            bitmapLock.wait();
                                        } catch (InterruptedException ignored) {}
                                    }
                                }
                                if (bitmapHolder.obj instanceof Bitmap) {
                                    bmp = (Bitmap) bitmapHolder.obj;
                                }

                            } else {
                                // Embedded artwork bytes are decoded here on the worker thread
                                // instead of the UI thread.
                                bmp = BitmapUtil.decodeRotatedBitmap((byte[]) coverImg);
                            }
                        }
                        if (bmp != null) {
                            if (cancelled) { deleteTaggingTempFiles(tmp, toTagPath); break tagging; }

                            // The bitmap is rescaled to the size CropPhotoUtils.getCoverSize gives
                            // unless it already matches; if scaling throws, the original bitmap is
                            // saved.
                            Point outSize = CropPhotoUtils.getCoverSize(new Point(bmp.getWidth(), bmp.getHeight()), false);
                            Bitmap scaled;
                            try {
                                final int targetW = outSize.x;
                                final int targetH = outSize.y;
                                if (bmp.getWidth() != targetW || bmp.getHeight() != targetH) {
                                    scaled = Bitmap.createScaledBitmap(bmp, targetW, targetH, true);
                                } else {
                                    scaled = bmp;
                                }
                            } catch (Throwable ignore) {
                                scaled = bmp;
                            }
                            BitmapUtil.saveBitmap(ConvertService.this, scaled, Uri.fromFile(tmp), null);
                            BitmapUtil.recycleBitmap(scaled);
                            BitmapUtil.recycleBitmap(bmp);
                            if (cancelled) { deleteTaggingTempFiles(tmp, toTagPath); break tagging; }
                            try {
                                // If the artwork cannot be read back from tmp, artworkField stays
                                // null, and neither the default album nor the picture is written.
                                artworkField = ArtworkFactory.createArtworkFromFile(tmp);
                            } catch (Throwable ignore) {

                            }
                        }
                    }
                    AudioTags tags = null;
                    AudioTags tagsCopy = new AudioTags();
                    tagsCopy.copyFrom(copyProcess.audioTags);
                    // Tags from the process are applied unless the command discards metadata with
                    // "-map_metadata -1"; for args [..., "-map_metadata", "-1", ...] tags stays
                    // null and only the artwork and album handling below run.
                    if (!args.contains("-map_metadata") || !"-1".equals(args.get(1 + args.indexOf("-map_metadata")))) {
                        tags = tagsCopy;
                    }
                    // Tags marked KEEP that carry no value take the value read from the source
                    // file, or an empty string if reading fails. Example: a KEEP ARTIST entry with
                    // no value gets the artist of the first input.
                    if (tags != null && hasRealAudio) {
                        tags.toString();
                        if (srcAudio == null)
                            srcAudio = JAudioTaggerHelper.readAudioFile(new File(firstInput));
                        if (srcAudio != null) {
                            List<MetaTag> metaTags = tags.getMetaTags();
                            for (MetaTag tag : metaTags) {
                                if (tag.state == MetaTag.State.KEEP && TextUtils.isEmpty(tag.value)) {
                                    try {
                                        tag.setValue(JAudioTaggerHelper.getTagValue(srcAudio, tag.fieldKey));
                                    } catch (Exception ignore) {
                                        tag.setValue("");
                                    }
                                }
                            }
                        }
                    }
                    if (cancelled) { deleteTaggingTempFiles(tmp, toTagPath); break tagging; }
                    try {
                        Tag audioTag = audioFile.getTagOrCreateDefault();
                        if (audioTag != null) {
                            try {
                                if (artworkField != null) {
                                    // Tracks given artwork get an album of "Single-" plus
                                    // FileUtils.getBaseName of the output path, but only where no album is
                                    // already set.
                                    String ttl = "Single-" + FileUtils.getBaseName(copyProcess.outPath);
                                    if (tags == null) {
                                        JAudioTaggerHelper.setTagValue(audioTag, FieldKey.ALBUM, ttl);
                                    } else {
                                        if (TextUtils.isEmpty(tags.getValue(FieldKey.ALBUM))) {
                                            tags.setValue(FieldKey.ALBUM, ttl);
                                        }
                                    }
                                }
                                // Each MetaTag value, including empty ones, is passed to
                                // JAudioTaggerHelper.setTagValue.
                                if (tags != null) {
                                    for (MetaTag t : tags.getMetaTags()) {
                                        JAudioTaggerHelper.setTagValue(audioTag, t.fieldKey, t.value);
                                    }
                                }
                                if (artworkField != null) {
                                    try {
                                        if (audioTag.getFirstArtwork() != null) {
                                            audioTag.deleteArtworkField();
                                        }
                                        audioTag.setField(artworkField);
                                    } catch (Exception ignore) {}
                                }
                                AtomicBoolean saved = new AtomicBoolean();
                                Object[] state = new Object[]{audioTag, audioFile, toTagPath};
                                // The commit writes the tag into toTagPath; when that is a private
                                // copy, the copy is then streamed back over the output, through
                                // its content Uri when one exists and as a plain file otherwise.
                                AppUtils.waitUntil(() -> {
                                    if (cancelled) {
                                        return true;
                                    }
                                    try {
                                        AudioFile target = (AudioFile) state[1];
                                        target.setTag((Tag) state[0]);
                                        target.commit();
                                        String taggedPath = (String) state[2];
                                        // write a tagged private copy back to the output
                                        if (!TextUtils.equals(taggedPath, copyProcess.outPath)) {
                                            Uri outUri = FileUtils.getContentUri(ConvertService.this, copyProcess.outPath);
                                            // "wt" opens the content for writing with truncation,
                                            // so a tagged file shorter than the old output leaves
                                            // no old bytes behind.
                                            try (InputStream in = new FileInputStream(taggedPath);
                                                 OutputStream out = outUri != null
                                                         ? getContentResolver().openOutputStream(outUri, "wt")
                                                         : new FileOutputStream(copyProcess.outPath)) {
                                                if (out == null) {
                                                    return false;
                                                }
                                                byte[] buffer = new byte[8192];
                                                int length;
                                                while ((length = in.read(buffer)) > 0) {
                                                    out.write(buffer, 0, length);
                                                }
                                                out.flush();
                                            }
                                        }
                                        saved.set(true);
                                        return true;
                                    } catch (Exception commitException) {
                                        return false;
                                    }
                                }, 3);
                            } catch (Exception ignore) {}
                        }
                    } finally {
                        deleteTaggingTempFiles(tmp, toTagPath);
                    }
                }
            }

            // moveToOutputFolder works on copyProcess, whose status is FINALIZING; any new path is
            // written back through updateProcess to the allProcesses entry with the same uuid.
            moveToOutputFolder(copyProcess);
            // The finish step runs on this worker: PostFinishStepRunnable marks the process done, posts
            // its finished notification and reports it to the main thread, which schedules the next.
            new PostFinishStepRunnable(ConvertService.this).run();
        }

        // Keeps the OS process so cancels can destroy it, kills it at once if a cancel-all has
        // already arrived, resets the throttle for the new command and reports the started process
        // to the main thread.
        @Override
        public final void onProcessStarted(Process proc) {
            shellProcess = proc;
            if (cancelled) {
                if (shellProcess != null) shellProcess.destroy();
                shellProcess = null;
                return;
            }
            lastNotifyTime = -1L;
            if (currentProcess != null && currentProcess.status == Status.RUNNING) {
                if (cancelled) {
                    if (shellProcess != null) shellProcess.destroy();
                    shellProcess = null;
                    return;
                }
                FFmpegProcess startedProcess = FFmpegProcess.copyOf(currentProcess);
                Message msg = Message.obtain();
                msg.what = MSG_PROCESS_CHANGED;
                msg.obj = startedProcess;
                if (cancelled) {
                    if (shellProcess != null) shellProcess.destroy();
                    shellProcess = null;
                    return;
                }
                messageHandler.sendMessage(msg);
            }
        }
    };
    /**
     * Runs on the main looper and is where results reach listeners and the notification.
     * MSG_PROCESS_COMPLETED is the step that advances the queue, because it calls
     * scheduleNextProcess after handleProcessCompleted.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROCESS_CHANGED: {
                    synchronized (queueLock) {
                        FFmpegProcess started = (FFmpegProcess) msg.obj;
                        for (ConvertCallBack cb : callbacks) {
                            if (cb != null) {
                                // The previous process is the newest entry in finishedProcesses,
                                // or null when nothing has ended yet.
                                cb.onProcessChanged(finishedProcesses.size() > 0 ? finishedProcesses.get(finishedProcesses.size() - 1) : null, started);
                            }
                        }
                    }
                }
                break;
                case MSG_PROCESS_PROGRESS: {
                    FFmpegProcess progressProcess = (FFmpegProcess) msg.obj;
                    int percent = msg.arg1;
                    // The notification bar turns indeterminate while the reported copy is
                    // FINALIZING.
                    updateProgressNotification(percent, progressProcess.status == Status.FINALIZING);
                    for (ConvertCallBack cb : callbacks) {
                        if (cb != null) {
                            cb.onProgress(progressProcess);
                        }
                    }
                }
                break;
                case MSG_PROCESS_END: {
                    FFmpegProcess finished = (FFmpegProcess) msg.obj;
                    // notifyProcessListeners runs here on the main looper, so it calls
                    // onProcessEnded directly instead of posting again.
                    notifyProcessListeners(finished);
                }
                break;
                case MSG_PROCESS_COMPLETED: {
                    FFmpegProcess finished = (FFmpegProcess) msg.obj;
                    if (finished != null) {
                        // On the main looper handleProcessCompleted does its database and callback
                        // work directly; scheduleNextProcess then asks the worker for the next
                        // process or ends the batch.
                        handleProcessCompleted(ConvertService.this, finished);
                        scheduleNextProcess();
                    }
                }
                break;
                case MSG_BATCH_COMPLETED: {
                    // fail everything left and finish the batch
                    removeMessages(MSG_PROCESS_PROGRESS);
                    removeMessages(MSG_PROCESS_COMPLETED);
                    removeMessages(MSG_PROCESS_END);
                    removeMessages(MSG_PROCESS_CHANGED);
                    // Queued processes are marked FAIL one by one and reported; on this looper
                    // handleProcessCompleted calls onProcessCompleted directly and schedules
                    // nothing.
                    for (Iterator<FFmpegProcess> iterator = Collections.synchronizedList(processQueue).iterator(); iterator.hasNext();) {
                        FFmpegProcess comdi = iterator.next();
                        if (comdi == null) {
                            continue;
                        }
                        comdi.status = FAIL;
                        handleProcessCompleted(ConvertService.this, comdi);
                    }
                    synchronized (queueLock) {
                        // Only a process still RUNNING is recorded here as a FAIL copy; a
                        // FINALIZING one is not added to finishedProcesses.
                        if (currentProcess != null && currentProcess.status == RUNNING) {
                            currentProcess.status = Status.FAIL;
                            FFmpegProcess failed = FFmpegProcess.copyOf(currentProcess);
                            failed.status = Status.FAIL;
                            synchronized (queueLock) {
                                finishedProcesses.add(failed);
                            }
                            handleProcessCompleted(ConvertService.this, failed);
                        }
                        synchronized (queueLock) {
                            // Queued processes move to finishedProcesses before the queue is
                            // emptied.
                            finishedProcesses.addAll(processQueue);
                        }
                        processQueue.clear();
                    }
                    currentProcess = null;
                    // msg.obj is null when scheduleNextProcess or BackgroundHandler found the
                    // queue empty, so finishBatch receives null for a normal end and an exception
                    // for errors.
                    finishBatch((Exception) msg.obj);
                }
                break;
            }
        }
    };

    /**
     * Creates the named channel on Android 8 and later and does nothing on older versions; any id
     * other than CHANNEL_ID_PROGRESS gets the finish channel's texts and settings.
     */
    public static void ensureNotificationChannel(String channelId) {
        if (!AndroidVersions.isAndroid8OrHigher) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) MyApp.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean isProgressChannel = CHANNEL_ID_PROGRESS.equals(channelId);
        String channelName = isProgressChannel ? MyApp.instance.getString(R.string.progress_channel_name) : MyApp.instance.getString(R.string.finish_channel_name);
        String description = isProgressChannel ? MyApp.instance.getString(R.string.progress_channel_description) : MyApp.instance.getString(R.string.finish_channel_description);
        int importance = isProgressChannel ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(false);
        if (!isProgressChannel) {
            notificationChannel.setSound(null, null);
        }
        notificationChannel.setDescription(description);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * The most files the operation of this intent takes at once; -1 means no limit.
     */
    public static int getBatchSize(Intent intent) {
        // Example: an intent without ARG_OPERATION counts as OPERATION_CONVERT (1), so the limit
        // is 10 for a free user and -1 otherwise.
        return getLimitForOperation(getOperation(intent));
    }

    /**
     * Reads the semicolon-joined ids saved under pref_call_uuids into a new, modifiable list:
     * "a;b" gives [a, b] and an empty value gives an empty list. The class lock is shared with the
     * report key generation in finishBatch.
     */
    public static ArrayList<String> getCallUuids() {
        synchronized (ConvertService.class) {
            SharedPreferences pref = PrefUtils.getPref();
            String key = "pref_call_uuids";
            String joined = pref.getString(key, "");
            ArrayList<String> callUuids = new ArrayList<>();
            if (!joined.isEmpty()) {
                callUuids = new ArrayList<>(Arrays.asList(joined.split(";")));
            }
            return callUuids;
        }
    }

    public static boolean isConverting() {
        // Returns false once ACTION_CANCEL_ALL has set cancelled, even while the batch is still
        // winding down.
        return running && !cancelled;
    }

    /**
     * Null listeners and ones already registered (by equals) are ignored.
     */
    public static void addCallback(ConvertCallBack callback) {
        if (callback == null) {
            return;
        }
        synchronized (callbacks) {
            if (!callbacks.contains(callback)) callbacks.add(callback);
        }
    }

    /**
     * Removes by identity, so an equal but different listener object stays registered.
     */
    public static void removeCallback(ConvertCallBack callback) {
        synchronized (callbacks) {
            callbacks.removeIf(cb -> cb == callback);
        }
    }

    public static int getOperation(Intent intent) {
        return intent.getIntExtra(ARG_OPERATION, OPERATION_CONVERT);
    }

    public static int getLimitForOperation(int operation) {
        // Operations 2 and 5 take one file and operation 3 gives -1. Everything else falls back
        // to getMaxBatchSize.
        if (operation == 2 || operation == 5) {
            return 1;
        }
        if (operation == 3) {
            return -1;
        }
        return getMaxBatchSize();
    }

    /**
     * Android 12 and later require each PendingIntent to state its mutability, so FLAG_MUTABLE is
     * added there.
     */
    public static int getPendingIntentFlags() {
        if (AndroidVersions.isAndroid12OrHigher) {
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        }
        return PendingIntent.FLAG_UPDATE_CURRENT;
    }

    /**
     * Parses H:MM:SS with an optional fraction counted in hundredths, since it is multiplied by
     * 10. Example: "00:01:02.34" gives (0×3600 + 1×60 + 2)×1000 + 34×10 = 62340 ms, and "00:01:02"
     * gives 62000. Null, empty, a part count other than three or a non-numeric part gives -1.
     */
    public static long parseDurationMillis(String d) {
        if (d == null || d.isEmpty()) {
            return -1;
        }
        String[] parts = d.split(":");
        if (parts.length != 3) {
            return -1;
        }

        long hours, minutes, seconds, milliseconds;
        try {
            hours = Long.parseLong(parts[0]);
            minutes = Long.parseLong(parts[1]);
            String[] secondParts = parts[2].split("\\.");
            seconds = Long.parseLong(secondParts[0]);
            milliseconds = (secondParts.length > 1) ? Long.parseLong(secondParts[1]) : 0;

        } catch (NumberFormatException e) {
            return -1;
        }
        return (hours * 3600 + minutes * 60 + seconds) * 1000 + milliseconds * 10;
    }

    /**
     * Chooses a free output path before a process runs. Without legacy storage the file goes into
     * the type subfolder of MyApp.getOutputFolder(ext); a taken name then gets " (1)", " (2)" and
     * so on between baseName and ext. If the chosen name still has a media store entry, that entry
     * is deleted, or another number is tried when the delete removes nothing. A changed path
     * replaces the last command argument.
     */
    public static void resolveUniqueOutput(ConvertService service, FFmpegProcess task) {
        if (cancelled) return;
        String desiredPath = task.outPath;
        String folderPath = FileUtils.normalizePath(desiredPath);
        String baseName = FileUtils.getBaseName(desiredPath);
        String ext = FileUtils.getExtension(desiredPath);
        String desiredFullName;
        int i = 1;
        boolean fileWithinDocTree;

        // Outputs are placed in the type subfolder of MyApp.getOutputFolder(ext) unless
        // AndroidVersions.isExternalStorageLegacy holds.
        if (!AndroidVersions.isExternalStorageLegacy) {
            String docTreeOutPath = MyApp.getOutputFolder(ext);
            // The folder is created if missing, and fileWithinDocTree records whether this moved
            // the path away from task.outPath.
            String solidPrefPath = MyApp.getFolder(docTreeOutPath, MyApp.getTypeFolderName(task.type)).getAbsolutePath();
            // ensure the path exists
            FileUtils.getDirectory(solidPrefPath);
            desiredFullName = CommonUtils2.joinStrings(baseName, ext);
            desiredPath = new File(solidPrefPath, desiredFullName).getAbsolutePath();
            fileWithinDocTree = !FileUtils.isSamePath(desiredPath, task.outPath);
            folderPath = solidPrefPath;
        } else {
            fileWithinDocTree = false;
        }
        if (cancelled) return;
        File desiredFile = new File(desiredPath);
        // i keeps counting across both loops. Example: with song.mp3 on disk this loop settles on
        // song (1) and leaves i at 2, so a stale media entry for that name that cannot be deleted
        // moves the choice on to song (2).
        while (desiredFile.exists()) {
            if (cancelled) return;
            desiredFullName = Utils2.buildString(baseName, " (").append(i).append(")").append(ext).toString();
            desiredFile = new File(folderPath, desiredFullName);
            i++;
            fileWithinDocTree = true;
        }
        if (cancelled) return;
        // drop stale media store entries for the chosen name, or pick another free name
        while (true) {
            if (cancelled) return;
            Uri possible = FileUtils.getContentUri(service, desiredFile.getAbsolutePath());
            if (cancelled) return;
            if (possible == null) {
                break;
            }
            try {
                // A positive row count means the stale entry is gone and the name can be used; a
                // delete that removes nothing or throws falls through to a new name.
                int rv = service.getContentResolver().delete(possible, null, null);
                if (rv > 0) {
                    break;
                }
            } catch (IllegalArgumentException | SecurityException ignore) {
            }
            do {
                if (cancelled) return;
                desiredFullName = Utils2.buildString(baseName, " (").append(i).append(")").append(ext).toString();
                desiredFile = new File(folderPath, desiredFullName);
                i++;
            } while (desiredFile.exists());
            fileWithinDocTree = true;
        }
        if (cancelled) return;
        desiredPath = desiredFile.getAbsolutePath();
        // Only a changed path is written back; updateProcess then copies the new path and command
        // into the shared lists and reports them.
        if (fileWithinDocTree) {
            task.outPath = desiredPath;
            // replace the output path argument
            Command.Builder newCmdBuilder = new Command.Builder(0);
            ArrayList<String> args = task.command.getArguments();
            newCmdBuilder.arguments = args;
            int index = args.size() - 1;
            if (index >= 0 && index < args.size()) {
                args.remove(index);
            }
            newCmdBuilder.addValue(desiredPath);
            task.command = newCmdBuilder.build();
            service.updateProcess(task);
        }
    }

    /**
     * Off the main looper it only posts MSG_PROCESS_COMPLETED, whose handler calls back in here
     * and then schedules the next process. On the main looper it notifies listeners and, for
     * SUCCESS, records the output in the media table, records a readable source outside the temp
     * folder as a recent file and broadcasts the new media inside the app.
     */
    public static void handleProcessCompleted(ConvertService service, FFmpegProcess finished) {
        // Resetting the throttle lets the first progress line of the next process through at once.
        service.lastNotifyTime = -1L;
        if (Looper.myLooper() == service.messageHandler.getLooper()) {
            for (ConvertCallBack cb : callbacks) {
                if (cb != null) cb.onProcessCompleted(finished);
            }
            if (finished.status == SUCCESS) {
                if (service.dbUtilities == null) {
                    service.dbUtilities = new DBUtilities();
                }
                Uri pubUri = null;
                try {
                    ContentValues values = new ContentValues();
                    values.put("date", System.currentTimeMillis());
                    values.put("duration", finished.totalTime);
                    values.put("path", new File(finished.outPath).getAbsolutePath());
                    values.put("type", finished.type);
                    pubUri = MyApp.instance.getContentResolver().insert(DBContract.MediaColumn.CONTENT_URI, values);
                } catch (Exception ignore) {}
                // recent files
                FFmpegMedia media = finished.media;
                int type = finished.type;
                Uri recUri = null;
                if (media != null && media.readable && !TextUtils.isEmpty(media.path)) {
                    String mediaPath = media.path;
                    mediaPath = new File(mediaPath).getAbsolutePath();
                    if (!FileUtils.isInDirectory(MyApp.getTempDir().getAbsolutePath(), mediaPath) &&
                            MiscUtils.fileExists(mediaPath)) {
                        boolean isVideo = FileUtils.isVideoFile(mediaPath);
                        // When neither FileUtils.isAudioFile nor FileUtils.isVideoFile matches, or the file is .3gp,
                        // InfoGrabber.isRealVideo decides whether the source counts as video.
                        if ((!FileUtils.isAudioFile(mediaPath) && !isVideo) || ".3gp".equalsIgnoreCase(FileUtils.getExtension(mediaPath))) {
                            isVideo = InfoGrabber.isRealVideo(mediaPath);
                        }
                        Uri uri;
                        // The recent-file Uri comes from media.uriStr when set, else from the
                        // media store entry for the path, else from FileUtils.getFileUri.
                        if (TextUtils.isEmpty(media.uriStr)) {
                            uri = FileUtils.getContentUri(service, mediaPath);
                        } else {
                            uri = Uri.parse(media.uriStr);
                        }
                        if (uri == null) {
                            uri = FileUtils.getFileUri(service, mediaPath);
                        }
                        long size = new File(mediaPath).length();
                        String name = media.name;
                        String fileName = FileUtils.getFileName(mediaPath);
                        long duration = media.duration;
                        String sourceType;
                        // sourceType follows the process type and whether the source counts as
                        // video: type 1 gives extract_audio for video and convert_audio otherwise,
                        // any other type gives extract_and_cut or cut_audio.
                        if (type == 1) {
                            sourceType = isVideo ? "extract_audio" : "convert_audio";
                        } else {
                            sourceType = isVideo ? "extract_and_cut" : "cut_audio";
                        }
                        long date = System.currentTimeMillis();
                        long lastModified = date;
                        if (service.dbUtilities == null) {
                            service.dbUtilities = new DBUtilities();
                        }
                        try {
                            ContentValues cv = DBUtilities.buildRecentFileValues(uri, mediaPath, size, name, fileName, duration, sourceType, date, lastModified);
                            recUri = MyApp.instance.getContentResolver().insert(DBContract.RecentFilesColumn.CONTENT_URI, cv);
                        } catch (Exception ignore) {}
                        if (recUri != null) {
                            recUri.toString();
                        }
                    }
                }
                if (pubUri != null) {
                    pubUri.toString();
                }
                // The local broadcast carries the type and path of the new output to receivers in
                // the app.
                LocalBroadcastManager
                        .getInstance(MyApp.instance)
                        .sendBroadcast(
                                new Intent("com.calvoto.audiomediaconverter.newmedia")
                                .setPackage(service.getPackageName())
                                .putExtra("media_type", finished.type)
                                .putExtra("media_path", finished.outPath));
            }
            return;
        }
        Message msg = Message.obtain();
        msg.what = MSG_PROCESS_COMPLETED;
        msg.obj = finished;
        service.messageHandler.sendMessage(msg);
    }

    /**
     * Serialises the processes into a JSON array string for the finished-batch report; null or an
     * empty array gives "". A process is left out when it has no command, an empty argument list,
     * media whose toJson returns null, or when building its entry throws JSONException; ff_media
     * is stored as a JSON string, not a nested object.
     */
    public static String toReportJson(FFmpegProcess[] result) {
        if (result == null || result.length == 0) return "";
        JSONArray jsonArray = new JSONArray();
        for (FFmpegProcess process : result) {
            JSONObject json = null;
            if (process.command != null) {
                ArrayList<String> args = process.command.getArguments();
                if (!args.isEmpty()) {
                    JSONArray jsonCommand = new JSONArray();
                    for (String arg : args) {
                        jsonCommand.put(arg);
                    }
                    try {
                        JSONObject entry = new JSONObject();
                        entry.put("uuid", process.uuid);
                        entry.put("puid", process.puid);
                        entry.put("command", jsonCommand);
                        entry.put("total_time", process.totalTime);
                        entry.put("converted_time", process.convertedTime);
                        entry.put("type", process.type);
                        entry.put("embed_source_pic", process.embedSourcePic);
                        entry.put("status", process.status.name());
                        entry.put("out_path", process.outPath);
                        entry.put("original_out_file_name", process.originalOutFileName);
                        entry.put("uri", process.uri == null ? "" : process.uri.toString());
                        entry.put("artwork_src", process.artworkSrc);
                        entry.put("tags", process.audioTags.toJson());
                        if (process.media != null) {
                            JSONObject mediaJson = process.media.toJson();
                            if (mediaJson != null) {
                                entry.put("ff_media", mediaJson.toString());
                                json = entry;
                            }
                        } else {
                            json = entry;
                        }
                    } catch (JSONException ignored) {
                    }
                }
            }
            if (json != null) {
                jsonArray.put(json);
            }
        }
        jsonArray.toString();
        return jsonArray.toString();
    }

    /**
     * A free user may queue at most 10 processes per batch; -1 means no cap, and onStartCommand
     * only enforces positive values.
     */
    public static int getMaxBatchSize() {
        if (InApp.getInstance().isFreeUser()) {
            return 10;
        }
        return -1;
    }

    /**
     * Looks the batch up under the ProcessingRepository class lock and returns its tasks list
     * itself; a null uuid or an unknown batch gives an empty list.
     */
    public static List<FFmpegProcess> getBatchProcesses(String uuid) {
        ProcessingRepository.Batch batch;
        synchronized (ProcessingRepository.class) {
            if (uuid == null) {
                batch = null;
            } else {
                batch = (ProcessingRepository.Batch) ProcessingRepository.batches.get(uuid);
            }
        }
        if (batch == null) return Collections.emptyList();
        return batch.tasks;
    }

    /**
     * Binding is not supported; clients talk to the service through intents and the static
     * callback list.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * On Android 8 and later the service enters the foreground right away, since a service started
     * with startForegroundService has to call startForeground promptly; foregroundRunnable retries
     * four seconds later if that did not succeed.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        serviceInstance = this;
        if (AndroidVersions.isAndroid8OrHigher) {
            if (!foregroundStarted) {
                startForegroundNotification();
            }
            mainHandler.postDelayed(foregroundRunnable, 4000);
        }
    }

    /**
     * An idle service just clears the shared state. While running, each queued process is
     * cancelled and reported and cancelCurrentProcess stops the command; with the queue emptied,
     * its scheduleNextProcess call leads to MSG_BATCH_COMPLETED.
     */
    @Override
    public final void onDestroy() {
        if (!running) {
            foregroundStarted = false;
            backgroundHandler = null;
            workerThread = null;
            synchronized (queueLock) {
                callbacks.clear();
                processQueue.clear();
                allProcesses.clear();
                finishedProcesses.clear();
                processIds.clear();
            }
            currentProcess = null;
            return;

        }
        // Only progress, change and end messages are dropped here; completion and batch-end
        // messages still run.
        messageHandler.removeMessages(MSG_PROCESS_PROGRESS);
        messageHandler.removeMessages(MSG_PROCESS_CHANGED);
        messageHandler.removeMessages(MSG_PROCESS_END);
        synchronized (queueLock) {
            Iterator<FFmpegProcess> iterator = processQueue.iterator();
            while (iterator.hasNext()) {
                FFmpegProcess process = iterator.next();
                if (process == null) {
                    continue;
                }
                process.status = CANCEL;
                iterator.remove();
                // queueLock is already held here; Java monitors are reentrant, so the inner block
                // does not deadlock.
                synchronized (queueLock) {
                    finishedProcesses.add(process);
                }
                notifyProcessListeners(process);
            }
            cancelCurrentProcess();
        }
    }

    /**
     * Handles the three actions and returns START_NOT_STICKY in every branch, so the system does
     * not recreate the service with a null intent after killing it; a null intent or an unknown
     * action stops an idle service.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // startForeground is attempted before the intent is examined, even for intents rejected
        // below.
        if (AndroidVersions.isAndroid8OrHigher && !foregroundStarted) {
            startForegroundNotification();
        }
        if (intent == null) {
            if (!running) {
                mainHandler.removeCallbacks(foregroundRunnable);
                stopForeground(STOP_FOREGROUND_REMOVE);
                releaseWakeLock();
                stopSelf();
                return START_NOT_STICKY;
            }
            return START_NOT_STICKY;
        }
        if (serviceExtras == null) {
            serviceExtras = new Bundle();
        }
        String action = intent.getAction();

        if (ACTION_CONVERT.equals(action)) {
            String callUuid = intent.getStringExtra(ARG_CALL_UUID);
            List<String> callUuids = getCallUuids();
            // Each call id is accepted once: it is saved in pref_call_uuids, and the same id
            // arriving again goes to the else branch further down.
            if (!callUuids.contains(callUuid)) {
                // remember the latest batch ids
                callUuids = getCallUuids();
                callUuids.add(0, callUuid);
                // The list keeps the ten newest ids, newest first, so adding an eleventh drops the
                // oldest; commit() writes synchronously so an intent that follows sees the new id.
                if (callUuids.size() > 10) {
                    callUuids = callUuids.subList(0, 10);
                }
                PrefUtils.getPref().edit().putString("pref_call_uuids",
                        TextUtils.join(";", callUuids)).commit();
                List<FFmpegProcess> pendingList = getBatchProcesses(callUuid);
                if (pendingList == null || pendingList.isEmpty()) {
                    // An empty or unknown batch ends with an error only when nothing is running; a
                    // running batch continues unchanged.
                    if (!running) {
                        Message msg = Message.obtain();
                        msg.what = MSG_BATCH_COMPLETED;
                        msg.obj = new IllegalArgumentException("Invalid command list");
                        messageHandler.sendMessage(msg);
                        return START_NOT_STICKY;
                    }
                    return START_NOT_STICKY;
                }
                if (serviceExtras == null) {
                    serviceExtras = new Bundle();
                }
                boolean appended = false;
                // startSize marks where this call's processes begin in allProcesses, for
                // onProcessesAdded.
                int startSize = allProcesses.size();
                if (running) {
                    startSize = allProcesses.size();
                } else {
                    // A fresh batch resets the shared lists and the success counter; while
                    // running, new processes are appended to the current batch instead.
                    serviceExtras.putAll(intent.getExtras());
                    synchronized (queueLock) {
                        allProcesses.clear();
                        processQueue.clear();
                        finishedProcesses.clear();
                        processIds.clear();
                        successCount.set(0);
                        startSize = 0;
                    }
                }
                // add the batch to the queue
                for (FFmpegProcess process : pendingList) {
                    // The cap counts the whole batch. Example: a free user with 8 processes in
                    // allProcesses who sends 5 more gets 2 added; on the third the size equals 10,
                    // a toast is shown and the rest are dropped.
                    int max = getMaxBatchSize();
                    if (max > 0 && allProcesses.size() == max) {
                        String msg = MyApp.instance.getString(R.string.max_item_message, max);
                        AppUtils.showToastMessage(getApplicationContext(), msg, true);
                        break;
                    }
                    try {
                        FFmpegProcess comdi = process;
                        if (comdi == null) {
                            continue;
                        }
                        String id;
                        // Ids are drawn until one is not yet in processIds.
                        do {
                            id = comdi.uuid = IdUtils.generateId();
                        } while (processIds.contains(id));
                        processIds.add(comdi.uuid);
                        comdi.status = WAITING;
                        comdi.puid = callUuid;
                        comdi.convertedTime = 0;
                        synchronized (queueLock) {
                            allProcesses.add(comdi);
                            processQueue.add(comdi);
                            appended = true;
                        }

                    } catch (ClassCastException ignore) {
                    }
                }
                // Reached when nothing from the batch could be queued, for instance when each
                // pending entry was null.
                if (allProcesses.isEmpty()) {
                    Message msg = Message.obtain();
                    msg.what = MSG_BATCH_COMPLETED;
                    msg.obj = new IllegalArgumentException("Invalid command list");
                    messageHandler.sendMessage(msg);
                    return START_NOT_STICKY;
                }
                // parentClass is taken from the first intent that brings work; later batches keep
                // it.
                if (parentClass == null) {
                    parentClass = (Class) intent.getSerializableExtra(ARG_PARENT_CLASS);
                    serviceExtras.putSerializable(ARG_PARENT_CLASS, parentClass);
                }
                if (running) {
                    // A batch that had already drained has a pending MSG_BATCH_COMPLETED; removing
                    // it keeps the batch alive, and processing restarts on a new worker if the
                    // handler is gone, or through scheduleNextProcess otherwise. Listeners then
                    // get the added processes.
                    if (appended) {
                        cancelled = false;
                        if (messageHandler.hasMessages(MSG_BATCH_COMPLETED)) {
                            messageHandler.removeMessages(MSG_BATCH_COMPLETED);
                            if (backgroundHandler == null) {
                                currentProcess = null;
                                startProcessing();
                                return START_NOT_STICKY;
                            }
                            scheduleNextProcess();
                        }
                        for (ConvertCallBack c : callbacks) {
                            if (c != null)
                                c.onProcessesAdded(allProcesses.subList(startSize, allProcesses.size()));
                        }
                        // true forces a redraw even though the percentage is unchanged, so the
                        // counts and the Cancel all action follow the new size.
                        updateProgressNotification(lastProgress, true);
                    }
                    return START_NOT_STICKY;
                }
                // start processing
                messageHandler.removeMessages(MSG_BATCH_COMPLETED);
                currentProcess = null;
                startProcessing();
            } else {
                // A repeated call id ends an idle service with an IllegalStateException passed to
                // onBatchComplete through finishBatch; a running batch ignores it.
                if (!running) {
                    Message msg = Message.obtain();
                    msg.what = MSG_BATCH_COMPLETED;
                    msg.obj = new IllegalStateException("process list is already converted");
                    messageHandler.sendMessage(msg);
                    return START_NOT_STICKY;
                }
                return START_NOT_STICKY;
            }
        } else if (ACTION_CANCEL_PROCESS.equals(action)) {
            // A cancel request for an idle service just stops it.
            if (!running) {

                mainHandler.removeCallbacks(foregroundRunnable);
                stopForeground(STOP_FOREGROUND_REMOVE);
                releaseWakeLock();
                stopSelf();
                return START_NOT_STICKY;
            }

            if (cancelled) return START_NOT_STICKY;
            String pid = intent.getStringExtra(ARG_PROCESS_ID);
            if (TextUtils.isEmpty(pid)) return START_NOT_STICKY;
            // A pid that is not the current process is looked up in the queue; a match is marked
            // CANCEL, moved to finishedProcesses and reported, and an unknown pid is ignored.
            if (currentProcess == null || !TextUtils.equals(currentProcess.uuid, pid)) {
                synchronized (queueLock) {
                    Iterator<FFmpegProcess> iterator = processQueue.iterator();
                    while (iterator.hasNext()) {
                        FFmpegProcess process = iterator.next();
                        if (process == null || !TextUtils.equals(process.uuid, pid)) {
                            continue;
                        }
                        process.status = CANCEL;
                        iterator.remove();
                        synchronized (queueLock) {
                            finishedProcesses.add(process);
                        }
                        File tmp = new File(process.outPath);
                        // Only an empty file at the output path is deleted, so a file with content
                        // there is kept.
                        if (tmp.exists() && tmp.length() == 0) {
                            FileUtils.deleteFile(this, tmp.getAbsolutePath());
                        }
                        updateProgressNotification(lastProgress, true);
                        // onStartCommand runs on the main thread, so onProcessEnded is called
                        // directly here.
                        notifyProcessListeners(process);
                        return START_NOT_STICKY;
                    }
                    return START_NOT_STICKY;
                }
            }
            // The current process is cancelled only before 100%, before it is finalizing or done
            // and before its completion is queued. Later cancel requests are ignored.
            if (lastProgress != 100 && !messageHandler.hasMessages(MSG_PROCESS_COMPLETED)
                    && currentProcess.status != FINALIZING && currentProcess.status != SUCCESS) {
                messageHandler.removeMessages(MSG_PROCESS_PROGRESS);
                cancelCurrentProcess();
                return START_NOT_STICKY;
            }
        } else if (ACTION_CANCEL_ALL.equals(action)) {
            // cancelled is set before anything else so the worker and the shell callbacks stop at
            // their next check.
            cancelled = true;
            if (!running) {
                mainHandler.removeCallbacks(foregroundRunnable);
                stopForeground(STOP_FOREGROUND_REMOVE);
                releaseWakeLock();
                stopSelf();
                return START_NOT_STICKY;
            }
            if (backgroundHandler != null)
                backgroundHandler.removeMessages(MSG_PROCESS_CHANGED);
            messageHandler.removeMessages(MSG_PROCESS_PROGRESS);
            messageHandler.removeMessages(MSG_PROCESS_CHANGED);
            messageHandler.removeMessages(MSG_PROCESS_END);
            messageHandler.removeMessages(MSG_PROCESS_COMPLETED);
            // Dropping MSG_BATCH_COMPLETED here does not lose the end of the batch:
            // cancelCurrentProcess below calls scheduleNextProcess, which sends a new one for the
            // emptied queue.
            messageHandler.removeMessages(MSG_BATCH_COMPLETED);
            synchronized (queueLock) {
                Iterator<FFmpegProcess> iterator = processQueue.iterator();
                while (iterator.hasNext()) {
                    FFmpegProcess process = iterator.next();
                    if (process == null) {
                        continue;
                    }
                    process.status = CANCEL;
                    iterator.remove();
                    synchronized (queueLock) {
                        finishedProcesses.add(process);
                    }
                    notifyProcessListeners(process);
                }
                cancelCurrentProcess();
            }
        } else {
            if (!running) {
                mainHandler.removeCallbacks(foregroundRunnable);
                stopForeground(STOP_FOREGROUND_REMOVE);
                releaseWakeLock();
                stopSelf();
                return START_NOT_STICKY;
            }
            return START_NOT_STICKY;
        }
        return START_NOT_STICKY;
    }

    /**
     * Called by the platform when the foreground service type reaches its time limit. The batch is
     * ended with a TimeoutException, and stopServiceRunnable is queued five seconds ahead to stop
     * the service in case finishBatch does not return normally and remove it.
     */
    @Override
    public final void onTimeout(int startId, int fgsType) {
        super.onTimeout(startId, fgsType);
        delayHandler.removeCallbacks(stopServiceRunnable);
        delayHandler.postDelayed(stopServiceRunnable, 5000);
        finishBatch(new TimeoutException("Service timeout!"));
    }

    /**
     * Marks a RUNNING or FINALIZING current process as FAIL, or as NO_LEFT_SPACE_ERROR after a
     * full-disk message, deletes its partial output and records a copy in finishedProcesses. A
     * temporary working copy of its source is removed unless a queued process still uses it, and
     * MSG_PROCESS_COMPLETED lets the main thread report it and schedule the next process.
     */
    public final void failCurrentProcess() {
        if (cancelled) return;
        if (currentProcess == null || (currentProcess.status != RUNNING &&
                currentProcess.status != Status.FINALIZING) || cancelled) {
            return;
        }
        if (noSpaceLeft) {
            currentProcess.status = NO_LEFT_SPACE_ERROR;
        } else {
            currentProcess.status = FAIL;
        }
        FileUtils.deleteFile(this, currentProcess.outPath);
        FFmpegProcess failedProcess = FFmpegProcess.copyOf(currentProcess);
        if (cancelled) return;
        if (noSpaceLeft) {
            failedProcess.status = NO_LEFT_SPACE_ERROR;
        } else {
            failedProcess.status = FAIL;
        }
        synchronized (queueLock) {
            finishedProcesses.add(failedProcess);
        }
        messageHandler.removeMessages(MSG_PROCESS_PROGRESS);
        Message completedMsg = messageHandler.obtainMessage();
        completedMsg.what = MSG_PROCESS_COMPLETED;
        completedMsg.obj = failedProcess;
        if (cancelled) return;
        deleteDuplicateOutput(failedProcess);
        messageHandler.sendMessage(completedMsg);
    }

    /**
     * Ends the batch in this order: the queue is emptied, the ffmpeg process destroyed so a
     * blocking run can return, and the worker looper quit so Looper.loop in engineInitRunnable
     * ends. Then analytics are logged, the finished notification is posted, listeners are told and
     * every shared structure is reset.
     */
    public final void finishBatch(Exception exception) {
        // Notify all listeners that the batch has finished with an optional exception
        // Cleanup handlers and threads
        if (backgroundHandler != null) {
            synchronized (queueLock) {
                if (processQueue != null) {
                    processQueue.clear();
                }
            }
            if (shellProcess != null) {
                shellProcess.destroy();
            }
            shellProcess = null;
            Looper looper = backgroundHandler.getLooper();
            if (looper != null) {
                looper.quit();
            }
        }
        if (workerThread != null) {
            try {
                // join blocks the calling thread until the worker's current message handling
                // returns; messages still queued on the worker are discarded by quit.
                workerThread.join();
            } catch (InterruptedException ignored) { }
        }
        running = false;
        mainHandler.removeCallbacks(foregroundRunnable);
        // When successCount equals the batch size, a counter of such batches is raised and
        // bucketed: 1 gives "1", 2 to 5 "2_5", 6 to 20 "6_20", 21 to 50 "21_50", more "50_plus".
        // The user property is only sent when the bucket changes, as when the count goes from 5 to
        // 6.
        if (!allProcesses.isEmpty() && allProcesses.size() == successCount.get()) {
            int nextCount = PrefUtils.getPref().getInt("perf_thank_you_batch_success_count", 0) + 1;
            String old = PrefUtils.getLastFirebaseSuccessCountProperty();
            PrefUtils.getPref().edit().putInt("perf_thank_you_batch_success_count", nextCount).apply();
            String newCount;
            if (nextCount == 1) {
                newCount = "1";
            } else if (nextCount <= 5) {
                newCount = "2_5";
            } else if (nextCount <= 20) {
                newCount = "6_20";
            } else if (nextCount <= 50) {
                newCount = "21_50";
            } else {
                newCount = "50_plus";
            }
            if (!TextUtils.equals(newCount, old)) {
                PrefUtils.setLastFirebaseSuccessCountProperty(newCount);
                FirebaseAnalytics.getInstance(MyApp.instance).setUserProperty("batch_success_count", newCount);
            }
        }
        Bundle params = new Bundle();
        params.putInt("files_count", allProcesses.size());
        params.putInt("successful_files", successCount.get());
        // failed_files counts every process not counted in successCount, whatever its end status.
        params.putInt("failed_files", allProcesses.size() - successCount.get());
        params.putBoolean("pro", !InApp.getInstance().isFreeUser());
        FirebaseAnalytics.getInstance(MyApp.instance).logEvent("conversion_completed", params);
        // The report is built from copies, because the shared lists are cleared further down.
        final ArrayList<FFmpegProcess> all = new ArrayList<>();
        for (Iterator<FFmpegProcess> iterator = Collections.synchronizedList(allProcesses).iterator(); iterator.hasNext();) {
            FFmpegProcess processy = iterator.next();
            FFmpegProcess clone = FFmpegProcess.copyOf(processy);
            all.add(clone);
        }
        // show the finished notification
        try {
            // The finished notification needs notification permission; any failure here is caught
            // so the cleanup below still runs.
            if (PermissionsRequestActivity.hasNotificationPermission(this)) {
                String chanId = CHANNEL_ID_FINISH;
                ensureNotificationChannel(chanId);
                if (parentClass == null) {
                    parentClass = (Class) serviceExtras.getSerializable(ARG_PARENT_CLASS);
                }
                RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.finished_notification);
                remoteViews.setImageViewResource(R.id.imageView_icon, largeIcon);
                remoteViews.setTextViewText(R.id.id_notification_title, MyApp.instance.getString(R.string.finished_notification_finished));
                remoteViews.setTextViewText(R.id.id_notification_text, MyApp.instance.getString(R.string.finished_notification_view));
                String dateString = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);
                remoteViews.setTextViewText(R.id.id_notification_time, dateString);
                Intent intent = new Intent(this, ProcessingActivity.class);
                intent.putExtra("fromNotification", true);
                intent.putExtra("report", true);
                FFmpegProcess[] allArray = new FFmpegProcess[all.size()];
                for (int i = 0; i < allArray.length; i++) {
                    allArray[i] = all.get(i);
                }
                // The report JSON is stored in preferences and only its key travels in the intent;
                // the key's id is redrawn while it equals a saved call id.
                String report = toReportJson(allArray);
                String reportKey;
                synchronized (ConvertService.class) {
                    ArrayList<String> callUuids = getCallUuids();
                    String uid;
                    do {
                        uid = IdUtils.generateId();
                    } while (callUuids.contains(uid));
                    reportKey = "ConvertService_reportlist_" + uid;
                }
                PrefUtils.getPref().edit().putString(reportKey, report).commit();
                intent.putExtra("reportListPrefKey", reportKey);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 1001 with FLAG_UPDATE_CURRENT makes a later batch's notice replace
                // this intent's extras, and FLAG_ONE_SHOT lets the intent be used once.
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        this,
                        1001,
                        intent,
                        getPendingIntentFlags() | PendingIntent.FLAG_ONE_SHOT);

                NotificationCompat.Builder builder = createNotificationBuilder(
                        chanId, MyApp.instance.getString(R.string.finished_notification_finished), null, true, pendingIntent, remoteViews, null);

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                notificationManager.notify(THANK_YOU_NOTIFICATION_ID, builder.build());
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        // Each listener gets its own copy of allProcesses.
        for (ConvertCallBack cb : callbacks) {
            final ArrayList<FFmpegProcess> allProcessesCopy = new ArrayList<>(allProcesses);
            if (cb != null) cb.onBatchComplete(exception, allProcessesCopy);
        }
        // Cleanup removes the progress notification, clears the shared lists including callbacks,
        // releases the wake lock and stops the service; cancelled is not reset here, so
        // isConverting stays false until startProcessing runs again.
        stopForeground(STOP_FOREGROUND_REMOVE);
        NotificationManagerCompat.from(this).cancel(MY_NOTIFICATION_ID);
        foregroundStarted = false;
        backgroundHandler = null;
        workerThread = null;
        notificationBuilder = null;
        expandedViews = null;
        synchronized (queueLock) {
            callbacks.clear();
            processQueue.clear();
            allProcesses.clear();
            finishedProcesses.clear();
            processIds.clear();
        }
        successCount.set(0);
        releaseWakeLock();
        stopSelf();
        delayHandler.removeCallbacks(stopServiceRunnable);
    }

    /**
     * Posts an indeterminate preparing notification and enters the foreground, declaring the data
     * sync type on Android 10 and later. If startForeground throws, foregroundStarted stays false,
     * and a later call from foregroundRunnable, onStartCommand or updateProgressNotification tries
     * again.
     */
    public final void startForegroundNotification() {
        String title = MyApp.instance.getString(R.string.progress_notification_processing);
        MyApp.instance.getString(R.string.service_common_ALT_preparing);
        String text = MyApp.instance.getString(R.string.service_ALT_preparing_ffmpeg);
        RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.processing_notification);
        String progChan = CHANNEL_ID_PROGRESS;
        ensureNotificationChannel(progChan);
        synchronized (queueLock) {
            expandedView.setTextViewText(R.id.id_notification_header, text);
        }
        expandedView.setProgressBar(R.id.progressBar, 100, 0, true);
        NotificationCompat.Builder builder = createNotificationBuilder(
                progChan, title, "progress", false, null, expandedView, null);
        try {
            ServiceCompat.startForeground(this, MY_NOTIFICATION_ID, builder.build(),
                    AndroidVersions.isAndroid10OrHigher ? ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC : 0);
            foregroundStarted = true;
        } catch (Throwable ignore) {}
    }

    /**
     * Redraws the progress notification for the current process. It returns early when no batch
     * runs, after a cancel-all, when the percentage is unchanged and the process is not
     * finalizing, or when the current process is neither RUNNING nor FINALIZING.
     */
    public final void updateProgressNotification(int percentage, boolean finalizing) {
        synchronized (queueLock) {
            if (!running || cancelled) return;

            if (finalizing || lastProgress != percentage) {
                if (currentProcess != null) {
                    if (currentProcess.status != RUNNING && currentProcess.status != FINALIZING) {
                        return;
                    }
                    try {
                        String progChan = CHANNEL_ID_PROGRESS;
                        ensureNotificationChannel(progChan);
                        String ticker = MyApp.instance.getString(R.string.progress_notification_processing);
                        String fileName = FileUtils.getFileName(currentProcess.outPath);
                        lastProgress = percentage;
                        if (expandedViews == null) {
                            expandedViews = new RemoteViews(getPackageName(), R.layout.processing_notification_expanded);
                        }
                        if (collapsedViews == null) {
                            collapsedViews = new RemoteViews(getPackageName(), R.layout.processing_notification);
                        }
                        ArrayList<FFmpegProcess> all;
                        synchronized (queueLock) {
                            all = allProcesses;
                            int allSize = all.size();
                            // The header counts processes that have left the queue: with 5 in
                            // allProcesses and 3 still queued it is given 2 and 5, and a batch of
                            // one uses the single-file text.
                            String processing = allSize == 1 ? MyApp.instance.getString(R.string.progress_notification_processing_single) : MyApp.instance.getString(R.string.progress_notification_processing_both, all.size() - processQueue.size(), all.size());
                            expandedViews.setTextViewText(R.id.id_notification_header, processing);
                            collapsedViews.setTextViewText(R.id.id_notification_header, processing);
                        }
                        expandedViews.setTextViewText(R.id.id_notification_text, fileName);
                        expandedViews.setImageViewResource(R.id.imageView_icon, largeIcon);
                        String dateString = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);
                        expandedViews.setTextViewText(R.id.id_notification_time, dateString);
                        // The percentage text and a determinate bar appear only while running with
                        // a known total; finalizing or an unknown duration gives an indeterminate
                        // bar and no text.
                        expandedViews.setTextViewText(R.id.textView_percentage, currentProcess.status != FINALIZING && currentProcess.totalTime > 0 ? percentage + "%" : "");
                        expandedViews.setProgressBar(R.id.progressBar, 100, percentage, currentProcess.status == FINALIZING || currentProcess.totalTime <= 0);
                        collapsedViews.setProgressBar(R.id.progressBar, 100, percentage, currentProcess.status == FINALIZING || currentProcess.totalTime <= 0);
                        // The content intent uses ten times the batch id's hash, cancel-all that
                        // plus one, and the per-process cancel ten times the process id's hash, so
                        // that each intent normally gets its own request code and
                        // FLAG_UPDATE_CURRENT does not merge them.
                        int menuRequestCode = 10 * Math.abs(currentProcess.puid.hashCode());
                        int actionRequestCode = 10 * Math.abs(currentProcess.uuid.hashCode());
                        Intent notificationIntent = new Intent(this, ProcessingActivity.class);
                        notificationIntent.putExtra("fromNotification", true);
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PendingIntent clickProcessingIntent = PendingIntent.getActivity(
                                this,
                                menuRequestCode,
                                notificationIntent,
                                getPendingIntentFlags());

                        Intent intent;
                        // While finalizing, and for cancel-all once the queue is empty, the action
                        // points to an empty Intent instead of a service action, so tapping it
                        // sends no cancel action to this service.
                        if (currentProcess.status == FINALIZING) {
                            intent = new Intent();
                        } else {
                            String idToCancel = currentProcess.uuid;
                            intent = new Intent(this, ConvertService.class)
                                    .setAction(ACTION_CANCEL_PROCESS).putExtra(ARG_PROCESS_ID, idToCancel);
                        }
                        Intent cancelAllIntent;
                        if (processQueue.isEmpty()) {
                            cancelAllIntent = new Intent();
                        } else {
                            cancelAllIntent = new Intent(this, ConvertService.class)
                                    .setAction(ACTION_CANCEL_ALL);
                        }
                        int flags = getPendingIntentFlags();
                        PendingIntent cancelIntent;
                        PendingIntent cancelAllPendingIntent;
                        // Android 8 and later use getForegroundService so the cancel request can
                        // start the service from the background.
                        if (AndroidVersions.isAndroid8OrHigher) {
                            cancelIntent = PendingIntent.getForegroundService(this, actionRequestCode, intent, flags);
                            cancelAllPendingIntent = PendingIntent.getForegroundService(this, menuRequestCode + 1, cancelAllIntent, flags);
                        } else {
                            cancelIntent = PendingIntent.getService(this, actionRequestCode, intent, flags);
                            cancelAllPendingIntent = PendingIntent.getService(this, menuRequestCode + 1, cancelAllIntent, flags);
                        }
                        if (notificationBuilder == null) {
                            notificationBuilder = createNotificationBuilder(progChan, ticker, "progress", false, clickProcessingIntent, collapsedViews, expandedViews);
                        }
                        notificationBuilder.clearActions();
                        notificationBuilder.addAction(new NotificationCompat.Action(
                                null,
                                MyApp.instance.getString(R.string.cancel),
                                cancelIntent));
                        // The Cancel all action is shown only for batches of more than one
                        // process.
                        if (all.size() > 1) {
                            notificationBuilder.addAction(new NotificationCompat.Action(
                                    null,
                                    MyApp.instance.getString(R.string.cancel_all),
                                    cancelAllPendingIntent));
                        }
                        Notification notification = notificationBuilder.build();

                        // Once in the foreground, updates go through notify; otherwise
                        // startForeground is called with the same notification to enter the
                        // foreground.
                        if (foregroundStarted && PermissionsRequestActivity.hasNotificationPermission(this)) {
                            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                            notificationManager.notify(MY_NOTIFICATION_ID, notification);
                        } else {
                            ServiceCompat.startForeground(this, MY_NOTIFICATION_ID, notification,
                                    AndroidVersions.isAndroid10OrHigher ? ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC : 0);
                            foregroundStarted = true;
                        }
                        // Stamps the time that the throttle in onOutput checks.
                        lastNotifyTime = System.currentTimeMillis();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

    }

    /**
     * Builds a decorated custom-view notification. isFinished switches between a dismissible
     * notice at default priority and an ongoing one at low priority; FOREGROUND_SERVICE_IMMEDIATE
     * asks the platform to show it without the usual foreground delay, and setOnlyAlertOnce keeps
     * repeated updates silent.
     */
    public final NotificationCompat.Builder createNotificationBuilder(
            String channelId, String messageText, String group, boolean isFinished,
            PendingIntent clickProcessingIntent, RemoteViews contentView,
            RemoteViews bigContentView) {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(getApplicationContext(), channelId);
        builder.setGroup(group);
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        builder.setCustomContentView(contentView);
        builder.setCustomBigContentView(bigContentView);
        builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE);

        builder.setSmallIcon(notificationIcon);
        builder.setTicker(messageText);
        builder.setAutoCancel(isFinished);
        builder.setOngoing(!isFinished);
        builder.setOnlyAlertOnce(true);
        builder.setShowWhen(true);
        builder.setColor(getColor(R.color.colorMainActivityBackground));
        builder.setContentIntent(clickProcessingIntent);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setPriority(isFinished ? NotificationCompat.PRIORITY_DEFAULT : NotificationCompat.PRIORITY_LOW);
        return builder;
    }

    /**
     * Stops the running command: its status turns CANCEL, queued messages about it are dropped,
     * the OS process is destroyed, a CANCEL copy is recorded, currentProcess is cleared and the
     * partial output deleted before listeners hear of it. With no current process it only
     * schedules the next step.
     */
    public final void cancelCurrentProcess() {
        if (currentProcess == null) {
            scheduleNextProcess();
            return;
        }
        currentProcess.status = CANCEL;
        if (backgroundHandler != null)
            backgroundHandler.removeMessages(MSG_PROCESS_CHANGED);
        messageHandler.removeMessages(MSG_PROCESS_PROGRESS);
        messageHandler.removeMessages(MSG_PROCESS_CHANGED);
        messageHandler.removeMessages(MSG_PROCESS_COMPLETED);
        if (shellProcess != null) {
            shellProcess.destroy();
        }
        shellProcess = null;
        // The recorded copy keeps outPath, so the partial file can still be deleted after
        // currentProcess is cleared.
        FFmpegProcess current = FFmpegProcess.copyOf(currentProcess);
        current.status = CANCEL;
        synchronized (queueLock) {
            finishedProcesses.add(current);
        }
        currentProcess = null;
        FileUtils.deleteFile(this, current.outPath);
        notifyProcessListeners(current);
        scheduleNextProcess();
    }

    /**
     * tmp, the cover JPEG, is deleted whenever it is given; toTagPath only when it lies in the
     * temp folder, so the real output is kept when no private copy was made.
     */
    private void deleteTaggingTempFiles(File tmp, String toTagPath) {
        if (tmp != null) {
            FileUtils.deleteFile(this, tmp.getAbsolutePath());
        }
        if (FileUtils.isInDirectory(MyApp.getTempDir(), new File(toTagPath))) {
            FileUtils.deleteFile(this, toTagPath);
        }
    }

    public final void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Advances the batch: with a live worker and a non-empty queue it asks the worker for the next
     * process, otherwise it sends an empty MSG_BATCH_COMPLETED, which finishBatch receives as a
     * null exception.
     */
    public final void scheduleNextProcess() {
        synchronized (queueLock) {
            if (backgroundHandler == null || processQueue.isEmpty()) {
                if (backgroundHandler != null) {
                    backgroundHandler.removeMessages(MSG_PROCESS_CHANGED);
                }
                messageHandler.sendEmptyMessage(MSG_BATCH_COMPLETED);
            } else {
                backgroundHandler.sendEmptyMessage(MSG_PROCESS_CHANGED);
            }
        }
    }

    /**
     * Deletes the temp working copy of a finished process's source, unless a queued process has
     * the same workingPath or the path lies outside MyApp.getTempDir(). Example: two queued cuts
     * of one file share a working copy, so the first to fail leaves it for the second.
     */
    public final void deleteDuplicateOutput(FFmpegProcess finished) {
        if (finished != null) {
            synchronized (queueLock) {
                for (FFmpegProcess processy : processQueue) {
                    if (processy == null) {
                        continue;
                    }
                    if (processy.media != null && finished.media != null) {
                        if (FileUtils.isSamePath(processy.media.workingPath, finished.media.workingPath)) {
                            return;
                        }
                    }
                }
            }
            if (finished.media != null) {
                if (FileUtils.isInDirectory(MyApp.getTempDir(), new File(finished.media.workingPath))) {
                    FileUtils.deleteFile(this, finished.media.workingPath);
                }
            }
        }
    }

    /**
     * Only for a FINALIZING task, when AndroidVersions.isExternalStorageLegacy is false and the user picked a tree. The
     * output is copied into the operation's folder of the tree and the local file deleted.
     */
    public final void moveToOutputFolder(FFmpegProcess task) {
        if (cancelled) return;
        if (task.status != FINALIZING) return;
        if (AndroidVersions.isExternalStorageLegacy) return;
        // The tree Uri is saved again and read back, and oldPath holds the chosen folder path;
        // with no tree picked the method returns and the output stays where ffmpeg wrote it.
        Uri dstTree = PrefUtils.getUserOutputFolderTreeUri();
        String oldPath = null;
        if (dstTree != null) {
            PrefUtils.setOutputFolderTreeUri(dstTree);
            dstTree = PrefUtils.getUserOutputFolderTreeUri();
            oldPath = FileUtils.normalizePath(PrefUtils.getPreferenceOutPath());
        }
        if (dstTree == null) {
            return;
        }

        String docTreeOutPath = MyApp.getTypeFolderName(task.type);
        String mediaPrefPath = PrefUtils.getPreferenceOutPath();
        String prefPath = new File(mediaPrefPath).getAbsolutePath();

        // The expected location is the preference path plus the type folder; an output already
        // there is left alone, otherwise it is copied into a new document in the tree and the
        // local file is deleted.
        String realOutPath = prefPath;
        if (docTreeOutPath != null) {
            realOutPath = new File(mediaPrefPath, docTreeOutPath).getAbsolutePath();
        }
        File desiredTmpFile = new File(realOutPath, FileUtils.getFileName(task.outPath));
        if (!FileUtils.isSamePath(desiredTmpFile.getAbsolutePath(), task.outPath)
                && !cancelled) {
            AtomicReference<File> outputFile = new AtomicReference<>();
            Object[] state = new Object[]{dstTree, oldPath};
            // copy the output into the user's document tree
            AppUtils.waitUntil(() -> {
                if (cancelled) {
                    return true;
                }
                Uri treeUri = (Uri) state[0];
                String treeFolder = (String) state[1];
                File source = new File(task.outPath);
                try {
                    // The copy goes into the type folder returned by FileUtils.getDocumentDir for
                    // the tree, as a new document with the source's file name.
                    Uri folderUri = FileUtils.getDocumentDir(ConvertService.this, treeUri, docTreeOutPath).getUri();
                    Uri target = DocumentsContract.createDocument(getContentResolver(), folderUri,
                            "application/octet-stream", source.getName());
                    if (target == null) {
                        return false;
                    }
                    try (InputStream in = new FileInputStream(source);
                         OutputStream out = getContentResolver().openOutputStream(target)) {
                        if (out == null) {
                            return false;
                        }
                        byte[] buffer = new byte[8192];
                        int length;
                        while ((length = in.read(buffer)) > 0) {
                            out.write(buffer, 0, length);
                        }
                        out.flush();
                    }
                    // The reported path is the new document's. When the picked folder is unknown,
                    // the old path is kept.
                    outputFile.set(treeFolder == null ? null : new File(FileUtils.getPath(ConvertService.this, target)));
                    FileUtils.deleteFile(ConvertService.this, source.getAbsolutePath());
                    return true;
                } catch (Exception ignore) {
                    return false;
                }
            }, 3);
            // After the copy the last command argument is replaced by the new path, and the shared
            // lists are updated unless the result still lies in the temp folder.
            if (cancelled) return;
            File resultPath = outputFile.get();
            if (resultPath == null) {
                resultPath = new File(task.outPath);
            }
            task.outPath = resultPath.getAbsolutePath();
            // replace the output path argument
            Command.Builder newCmdBuilder = new Command.Builder(0);
            ArrayList<String> args = task.command.getArguments();
            newCmdBuilder.arguments = args;
            int index = args.size() - 1;
            if (index >= 0 && index < args.size()) {
                args.remove(index);
            }
            newCmdBuilder.addValue(task.outPath);
            task.command = newCmdBuilder.build();
            if (!FileUtils.isInDirectory(MyApp.getTempDir(), resultPath)) {
                updateProcess(task);
            }
        }
    }

    /**
     * Copies task into the entries with its uuid in allProcesses and processQueue, then posts a
     * progress message at 0 percent so listeners and the notification see the new path or command.
     * For a RUNNING process that message redraws the bar at 0 when the last drawn value differs.
     */
    public final void updateProcess(FFmpegProcess task) {
        if (task == null || cancelled) return;
        synchronized (queueLock) {
            for (FFmpegProcess comdi : allProcesses) {
                if (cancelled) return;
                if (TextUtils.equals(comdi.uuid, task.uuid)) {
                    comdi.copyFrom(task);
                    break;
                }
            }
        }
        synchronized (queueLock) {
            for (FFmpegProcess comdi : processQueue) {
                if (cancelled) return;
                if (TextUtils.equals(comdi.uuid, task.uuid)) {
                    comdi.copyFrom(task);
                    break;
                }
            }
        }
        if (cancelled) return;
        FFmpegProcess process = FFmpegProcess.copyOf(task);
        Message msg = Message.obtain();
        msg.what = MSG_PROCESS_PROGRESS;
        msg.obj = process;
        msg.arg1 = 0;
        if (cancelled) return;
        messageHandler.sendMessage(msg);
    }

    /**
     * On the main looper it calls onProcessEnded directly; from other threads the message goes to
     * the front of the queue, so the end is reported before progress messages already waiting.
     */
    public final void notifyProcessListeners(FFmpegProcess finished) {
        if (Looper.myLooper() == messageHandler.getLooper()) {
            for (ConvertCallBack cb : callbacks) {
                if (cb != null) cb.onProcessEnded(finished);
            }
            return;
        }
        Message msg = Message.obtain();
        msg.what = MSG_PROCESS_END;
        msg.obj = finished;
        messageHandler.sendMessageAtFrontOfQueue(msg);
    }

    /**
     * Starts a batch: takes a partial wake lock, sets the flags, starts the worker and blocks the
     * calling thread until engineInitRunnable signals it is ready. The while loop rechecks the
     * flags, so a spurious wakeup does not end the wait early. Listeners then get onBatchStart,
     * and the first process is scheduled, or the batch ends with an error if the engine failed.
     */
    public final void startProcessing() {
        if (wakeLock == null || !wakeLock.isHeld()) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakeLock: ConvertService");
                wakeLock.acquire();
            }
        }
        running = true;
        cancelled = false;
        preparing = true;
        workerThread = new Thread(engineInitRunnable);
        workerThread.start();
        synchronized (queueLock) {
            while (preparing && !cancelled && running) {
                try {
                    queueLock.wait();
                } catch (InterruptedException ignore) {}
            }
        }
        for (ConvertCallBack cb : callbacks) {
            if (cb != null) cb.onBatchStart(allProcesses);
        }

        if (backgroundHandler != null) {
            scheduleNextProcess();
        } else {
            Message msg = Message.obtain();
            msg.obj = new RuntimeException("Preparing ffmpeg error");
            msg.what = MSG_BATCH_COMPLETED;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Listener for batch events; in this class its methods are called from the main looper.
     * onBatchStart opens a batch, onProcessChanged and onProgress follow running processes,
     * onProcessEnded reports cancels, onProcessCompleted receives results passed through
     * handleProcessCompleted, and onBatchComplete gets a null exception on a normal finish.
     */
    public interface ConvertCallBack {
        void onBatchStart(List<FFmpegProcess> processList);
        void onProgress(FFmpegProcess info);
        void onBatchComplete(Exception exception, ArrayList<FFmpegProcess> finishedProcesses);
        void onProcessesAdded(List<FFmpegProcess> processList);
        /**
         * previousProcess is the newest entry of finishedProcesses or null; streamingProcess is a
         * copy of the process that has just started.
         */
        void onProcessChanged(FFmpegProcess previousProcess, FFmpegProcess streamingProcess);
        void onProcessEnded(FFmpegProcess streamingProcess);
        void onProcessCompleted(FFmpegProcess streamingProcess);
    }

    /**
     * Lives on the worker looper and prepares and runs one process per MSG_PROCESS_CHANGED; any
     * other message is ignored.
     */
    public class BackgroundHandler extends Handler {

        public BackgroundHandler(Looper looper) {
            super(looper);
        }

        /**
         * Takes the next process, checks storage permission, marks it RUNNING and resolves its
         * output path and folder, optionally rewrites an mp3 command to embed a cover and adds a
         * default album, then runs the command on this thread. A failure during preparation fails
         * the process, and its completion message schedules the next one.
         */
        @Override
        public final void handleMessage(Message msg) {
            if (msg.what != MSG_PROCESS_CHANGED) {
                return;
            }
            if (cancelled) return;
            // The do-while repeats only through the continue below, which jumps to the while test;
            // the worker spins without sleeping until messageHandler has none of the four
            // messages, so the previous process is fully reported before the next is taken.
            do {
                if (cancelled) return;
                if (messageHandler.hasMessages(MSG_PROCESS_CHANGED)
                        || messageHandler.hasMessages(MSG_PROCESS_END)
                        || messageHandler.hasMessages(MSG_PROCESS_PROGRESS)
                        || messageHandler.hasMessages(MSG_PROCESS_COMPLETED)) {
                    // something is happening on the main thread (Ui thread)
                    // wait for it to finish
                    continue;
                }
                if (cancelled) return;
                synchronized (queueLock) {
                    currentProcess = null;
                    // Null entries are skipped; an empty queue ends the batch.
                    while (!processQueue.isEmpty()) {
                        FFmpegProcess pro = processQueue.remove(0);
                        if (pro != null) {
                            currentProcess = pro;
                            break;
                        }
                    }
                }
                if (currentProcess == null) {
                    messageHandler.sendEmptyMessage(MSG_BATCH_COMPLETED);
                    return;
                }
                ConvertService service = serviceInstance;
                // Without write permission under AndroidVersions.isExternalStorageLegacy, the whole batch ends at once
                // with an IOException.
                if (AndroidVersions.isExternalStorageLegacy &&
                        !PermissionsRequestActivity.hasPermissions(service, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (cancelled) return;
                    removeMessages(MSG_PROCESS_CHANGED);
                    Message batchFailedMsg = Message.obtain();
                    batchFailedMsg.obj = new IOException("Storage permission not granted");
                    batchFailedMsg.what = MSG_BATCH_COMPLETED;
                    if (cancelled) return;
                    messageHandler.sendMessageAtFrontOfQueue(batchFailedMsg);
                    return;
                }
                lastProgress = -1;
                noSpaceLeft = false;
                try {
                    if (cancelled) return;
                    // RUNNING is set first because failCurrentProcess, reached below on errors,
                    // only acts on RUNNING or FINALIZING.
                    currentProcess.status = RUNNING;
                    if (cancelled) return;
                    resolveUniqueOutput(ConvertService.this, currentProcess);
                    if (cancelled) return;
                    boolean dirOk;
                    String outPath = currentProcess.outPath;
                    dirOk = false;
                    if (!TextUtils.isEmpty(outPath)) {
                        String parent = FileUtils.normalizePath(outPath);
                        File folder = new File(parent);
                        // The folder counts as ready if it exists, if mkdirs creates it, or if it
                        // exists after mkdirs fails, which covers another thread creating it in
                        // between.
                        dirOk = (folder.exists() && folder.isDirectory()) || folder.mkdirs() || folder.exists();
                    }
                    if (!dirOk) {
                        if (cancelled) return;
                        failCurrentProcess();
                        return;
                    }
                } catch (Throwable err) {
                    if (cancelled) return;
                    // A cancel can clear currentProcess while this runs; then the next process is
                    // scheduled instead of failing a null process.
                    if (currentProcess == null) {
                        if (cancelled) return;
                        scheduleNextProcess();
                    } else {
                        if (cancelled) return;
                        failCurrentProcess();
                    }

                    return;
                }
                // A cancel on the main thread nulls currentProcess, so it is read once here; the
                // cover step below runs inside its own catch.
                FFmpegProcess process = currentProcess;
                if (cancelled || process == null) return;
                // For mp3 outputs with embedSourcePic a cover is added to the ffmpeg command. It
                // comes from artworkSrc when that is a valid image, otherwise for types 1 and 2
                // from the first input: its picture read by MediaMetadataRetriever, then its
                // JAudioTagger artwork, then its frame at time 0. A found bitmap is saved as a
                // uniquely named JPEG in the temp folder.
                if (process.outPath.toLowerCase(Locale.getDefault()).endsWith(".mp3")) {
                    // attach cover picture when we're converting to mp3 audio files
                    if (process.embedSourcePic) {
                        ArrayList<String> mediaFiles = process.getInputFiles();
                        boolean hasRealAudio = process.type == 1 ||
                                process.type == 2;
                        if (!mediaFiles.isEmpty() && !cancelled) {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            Uri coverUri = null;
                            if (!TextUtils.isEmpty(currentProcess.artworkSrc)
                                    && BitmapUtil.isValidImagePath(currentProcess.artworkSrc)) {
                                coverUri = Uri.fromFile(new File(currentProcess.artworkSrc));
                            }
                            Bitmap bitmap = null;
                            try {
                                cover:
                                {
                                    // take the picture from the first input
                                    if (coverUri == null && hasRealAudio) {
                                        if (cancelled || currentProcess.status != RUNNING) break cover;
                                        retriever.setDataSource(mediaFiles.get(0));
                                        byte[] rawPicData = retriever.getEmbeddedPicture();
                                        if (cancelled || currentProcess.status != RUNNING) break cover;
                                        if (rawPicData != null) {
                                            bitmap = BitmapUtil.decodeRotatedBitmap(rawPicData);
                                        }
                                        if (cancelled || currentProcess.status != RUNNING) break cover;
                                        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                                            BitmapUtil.recycleBitmap(bitmap);
                                            String inputFile = mediaFiles.get(0);
                                            AudioFile audioFile = JAudioTaggerHelper.readAudioFile(new File(inputFile));
                                            if (audioFile != null && JAudioTaggerHelper.hasArtwork(audioFile)) {
                                                Tag audioTag = audioFile.getTag();
                                                rawPicData = audioTag.getFirstArtwork().getBinaryData();
                                                bitmap = BitmapUtil.decodeRotatedBitmap(rawPicData);
                                            }
                                        }
                                        if (cancelled || currentProcess.status != RUNNING) break cover;
                                        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                                            BitmapUtil.recycleBitmap(bitmap);
                                            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                        }
                                        if (cancelled || currentProcess.status != RUNNING) break cover;
                                        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                                            break cover;
                                        }
                                        boolean hit;
                                        do {
                                            if (cancelled) break cover;
                                            // just pick an unique name
                                            String tmpFileName = "cover_" + IdUtils.generateId() + ".jpg";
                                            File folder = MyApp.getTempDir();
                                            File candidate = new File(folder, FileUtils.sanitizeFileName(tmpFileName));
                                            hit = !candidate.exists();
                                            if (hit) {
                                                coverUri = Uri.fromFile(candidate);
                                            }
                                        } while (!hit);
                                        AtomicBoolean saved = new AtomicBoolean();
                                        Object[] state = new Object[]{bitmap, coverUri};
                                        AppUtils.waitUntil(() -> {
                                            if (cancelled) {
                                                return true;
                                            }
                                            BitmapUtil.saveBitmap(ConvertService.this, (Bitmap) state[0], (Uri) state[1], null);
                                            saved.set(true);
                                            return true;
                                        }, 3);
                                        if (!saved.get()) {
                                            if (!cancelled) {
                                                FileUtils.deleteFile(ConvertService.this, coverUri.toString());
                                            }
                                            break cover;
                                        }
                                    }
                                    if (coverUri == null) {
                                        break cover;
                                    }
                                    String randomPicPath = coverUri.getPath();
                                    // The cover becomes an extra input after the last -i pair, and
                                    // -vn is removed so its video stream can be mapped. Example:
                                    // [-i, a.mp3, -b:a, 192k, out.mp3] becomes [-i, a.mp3, -i,
                                    // cover.jpg, -vcodec, mjpeg, -map:v, 1:v, -id3v2_version, 3,
                                    // the two -metadata:s:v pairs, -disposition:v, attached_pic,
                                    // -b:a, 192k, out.mp3].
                                    ArrayList<String> args = currentProcess.command.getArguments();
                                    boolean cmdProcessed = false;
                                    args.remove("-vn");
                                    for (int i = args.size() - 1; i >= 0; i--) {
                                        if (cancelled) break cover;
                                        if ("-i".equals(args.get(i))) {
                                            // imgIndex is the ffmpeg input number of the cover,
                                            // equal to the count of existing input files: one
                                            // input makes it 1.
                                            int imgIndex = mediaFiles.size();
                                            // insert the cover input after the last input
                                            int commandIndex = (i + 2);
                                            args.add(commandIndex++, "-i");
                                            args.add(commandIndex++, randomPicPath);
                                            args.add(commandIndex++, "-vcodec");
                                            args.add(commandIndex++, "mjpeg");
                                            args.add(commandIndex++, "-map:v");
                                            args.add(commandIndex++, imgIndex + ":v");
                                            if (!args.contains("-id3v2_version")) {
                                                args.add(commandIndex++, "-id3v2_version");
                                                args.add(commandIndex++, "3");
                                            }
                                            args.add(commandIndex++, "-metadata:s:v");
                                            args.add(commandIndex++, "title=\"Album cover\"");
                                            args.add(commandIndex++, "-metadata:s:v");
                                            args.add(commandIndex++, "comment=\"Cover (front)\"");
                                            args.add(commandIndex++, "-disposition:v");
                                            args.add(commandIndex++, "attached_pic");

                                            Command.Builder builder = new Command.Builder(0);
                                            builder.arguments = args;
                                            currentProcess.command = builder.build();
                                            // embedSourcePic is cleared once the command carries
                                            // the cover.
                                            currentProcess.embedSourcePic = false;
                                            cmdProcessed = true;
                                            break;
                                        }
                                    }
                                    if (cmdProcessed && !cancelled && currentProcess.status == RUNNING) {
                                        ConvertService.this.updateProcess(currentProcess);
                                    }
                                }
                            } catch (Exception ignore) {
                            } finally {
                                // The bitmap is recycled and the retriever released whatever
                                // happened above; the saved JPEG stays for ffmpeg to read.
                                BitmapUtil.recycleBitmap(bitmap);
                                try {
                                    retriever.release();
                                } catch (Exception ignore) {
                                }
                            }
                        }
                    }
                    FFmpegProcess task = currentProcess;
                    // When the command keeps video streams and an image input exists or the first
                    // audio or video input has artwork, an album of "Single-" plus that input's
                    // base name is added, unless the command already sets a non-empty album or the
                    // source has a real one.
                    album:
                    if (!cancelled && task != null) {
                        ArrayList<String> args = task.command.getArguments();
                        // The album step is only considered when the command keeps video streams
                        // and AndroidVersions.isAndroid8OrHigher holds.
                        if (!args.contains("-vn") && AndroidVersions.isAndroid8OrHigher) {
                            ArrayList<String> inputFiles = task.getInputFiles();
                            if (!inputFiles.isEmpty() && !cancelled) {
                                String input = null;
                                for (String file : inputFiles) {
                                    if (FileUtils.isAudioFile(file) || FileUtils.isVideoFile(file)) {
                                        input = file;
                                        break;
                                    }
                                }
                                if (!TextUtils.isEmpty(input) && !cancelled) {
                                    boolean hasPublic = false;
                                    for (String file : inputFiles) {
                                        if (FileUtils.isImageFile(file)) {
                                            hasPublic = true;
                                            break;
                                        }
                                    }
                                    if (!cancelled) {
                                        AudioFile inputAudioFile = null;
                                        if (!hasPublic) {
                                            inputAudioFile = JAudioTaggerHelper.readAudioFile(new File(input));
                                            if (cancelled) break album;
                                            if (inputAudioFile != null && JAudioTaggerHelper.hasArtwork(inputAudioFile)) {
                                                hasPublic = true;
                                            }
                                        }

                                        if (hasPublic && !cancelled) {
                                            // check whether the command already sets an album
                                            boolean any = false;
                                            // Scans from the end for a -metadata album= pair;
                                            // "album=" followed only by spaces counts as no album,
                                            // while "album=Live" counts as set.
                                            for (int i = args.size() - 1; i >= 1; i--) {
                                                if (args.get(i).startsWith("album=") &&
                                                        args.get(i - 1).equals("-metadata")) {
                                                    boolean empty = TextUtils.isEmpty(
                                                            args.get(i)
                                                                    .replace("album=", "").trim());
                                                    any = !empty;
                                                    break;
                                                }
                                            }
                                            if (cancelled) break album;
                                            if (!any) {
                                                if (inputAudioFile == null) {
                                                    inputAudioFile = JAudioTaggerHelper.readAudioFile(new File(input));
                                                }
                                                if (inputAudioFile != null) {
                                                    String albumName = "";
                                                    try {
                                                        albumName = JAudioTaggerHelper.getTagValue(
                                                                inputAudioFile, FieldKey.ALBUM);
                                                    } catch (Exception ignore) {}
                                                    if (!TextUtils.isEmpty(albumName)
                                                            && !TextUtils.isEmpty(albumName.trim())
                                                    ) {
                                                        // Placeholder albums such as "Unknown Album", "N/A"
                                                        // or "-" are treated as missing, compared in lower
                                                        // case after trimming.
                                                        String tag = albumName.trim().toLowerCase();
                                                        if (!tag.isEmpty()
                                                                && !tag.equals("unknown")
                                                                && !tag.equals("unknown album")
                                                                && !tag.equals("n/a")
                                                                && !tag.equals("-")) {
                                                            any = true;
                                                        }
                                                    }
                                                }
                                            }
                                            if (cancelled) break album;
                                            if (!any) {
                                                // add album if needed:
                                                int index = args.indexOf("-id3v2_version");
                                                // The album goes right after the -id3v2_version
                                                // value. Without that option, -id3v2_version 3 is
                                                // first inserted just before the last two arguments:
                                                // [..., A, B, out] becomes [..., A, -id3v2_version,
                                                // 3, B, out], and then [..., A, -id3v2_version, 3,
                                                // -metadata, album=Single-name, B, out].
                                                int putPos;
                                                if (index >= 0) {
                                                    putPos = index + 2;
                                                } else {
                                                    // add it before the last arguments
                                                    args.add(args.size() - 2, "3");
                                                    args.add(args.size() - 3, "-id3v2_version");
                                                    index = args.indexOf("-id3v2_version");
                                                    putPos = index + 2;
                                                }
                                                if (cancelled) break album;

                                                String fileName = FileUtils.getBaseName(input);
                                                // Line breaks are removed from the base name so the
                                                // album argument stays a single line: "my\nsong"
                                                // gives "Single-mysong".
                                                fileName = fileName.replaceAll("[\\n\\r]", "");
                                                fileName = "Single-" + fileName;

                                                args.add(putPos++, "-metadata");
                                                args.add(putPos++, "album=" + fileName);

                                                Command.Builder builder = new Command.Builder(0);
                                                builder.arguments = args;
                                                // The rewritten command is kept only while the task
                                                // is still RUNNING and no cancel has arrived.
                                                if (!cancelled && task.status == RUNNING) {
                                                    task.command = builder.build();
                                                    updateProcess(task);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // run the prepared command on this worker thread; execute blocks until ffmpeg ends
                new RunCurrentCommandRunnable(ConvertService.this).run();

                // The message ends here; the next process arrives through a new
                // MSG_PROCESS_CHANGED from scheduleNextProcess.
                return;
            } while (!cancelled);
        }
    }

}
