/*
 * Marks the static ConvertService.currentProcess as SUCCESS, but only while it is still FINALIZING
 * and no cancellation is set, and completes its timing. It stores a copy of the process in
 * finishedProcesses and its output path in finishedPaths, and shows a finish notification with
 * open and share actions when notification permission is granted. It then sends
 * MSG_PROCESS_COMPLETED carrying that copy to messageHandler. It runs on backgroundHandler after
 * PostFinishStepRunnable posts it.
 */
package com.calvoto.audiomediaconverter;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Intent;
import android.os.Message;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.calvoto.audiomediaconverter.activity.PermissionsRequestActivity;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.ffmpeg.model.FFmpegProcess;
import com.calvoto.ffmpeg.nativehelper.InfoGrabber;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;

class FinishProcessRunnable implements Runnable {
    public final PostFinishStepRunnable outer;

    public FinishProcessRunnable(PostFinishStepRunnable outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        ConvertService service;
        if (!(ConvertService.cancelled || ConvertService.currentProcess == null || ConvertService.currentProcess.status != FFmpegProcess.Status.FINALIZING)) {
            ConvertService.currentProcess.status = FFmpegProcess.Status.SUCCESS;
            if (ConvertService.currentProcess.totalTime > 0) {
                // Setting convertedTime equal to totalTime makes the recorded progress complete.
                ConvertService.currentProcess.convertedTime = ConvertService.currentProcess.totalTime;
            } else {
                // Duration unknown: read it from the output file
                InfoGrabber.MediaInfo mediaObj = InfoGrabber.from(new File(ConvertService.currentProcess.outPath));
                if (mediaObj != null) {
                    // The duration in seconds is converted to milliseconds and rounded: 12.3456 s
                    // gives 12345.6 + 0.5 = 12346.1, truncated to 12346. A null MediaInfo leaves
                    // both times unchanged.
                    ConvertService.currentProcess.totalTime = (int) ((mediaObj.getDurationInSeconds() * 1000.0d) + 0.5d);
                    ConvertService.currentProcess.convertedTime = ConvertService.currentProcess.totalTime;
                }
            }
            final String resultFile = ConvertService.currentProcess.outPath;
            if (!ConvertService.cancelled) {
                service = this.outer.service;
                // Drops progress messages still queued, so none is handled after the completion
                // sent below.
                service.messageHandler.removeMessages(ConvertService.MSG_PROCESS_PROGRESS);
                final FFmpegProcess dup = FFmpegProcess.copyOf(ConvertService.currentProcess);
                // A null copy skips the bookkeeping, the notification and the completed message.
                if (dup != null) {
                    dup.status = FFmpegProcess.Status.SUCCESS;
                    AppUtils.addFinishedPath(service.finishedPaths, resultFile);
                    // finishedProcesses is static but guarded by this service's queueLock.
                    synchronized (service.queueLock) {
                        ConvertService.finishedProcesses.add(dup);
                    }
                    if (PermissionsRequestActivity.hasNotificationPermission(service)) {
                        // Any Throwable while building or posting the notification is swallowed,
                        // so the completed message below is still sent.
                        try {
                            ConvertService.ensureNotificationChannel("com.calvoto.FINISH_CHANNEL_ID");
                            if (service.parentClass == null) {
                                service.parentClass = (Class) ConvertService.serviceExtras.getSerializable("ARG_PARENT_CLASS");
                            }
                            // Each action gets its own request code so the three PendingIntents
                            // stay distinct: a hash of 7 gives base 70 and codes 71, 72 and 73.
                            int reqBase = Math.abs(dup.uuid.hashCode()) * 10;
                            RemoteViews rv = new RemoteViews(service.getPackageName(), 2131558474);
                            Intent openIntent = AppUtils.buildOpenIntent(service, dup.outPath);
                            // The ClipData carries the intent's data URI, labelled "video" or
                            // "audio" according to FileUtils.isVideoFile.
                            openIntent.setClipData(ClipData.newRawUri(FileUtils.isVideoFile(dup.outPath) ? "video" : "audio", openIntent.getData()));
                            Intent shareIntent = AppUtils.buildShareIntent(service, dup.outPath);
                            shareIntent.setClipData(ClipData.newRawUri(FileUtils.isVideoFile(dup.outPath) ? "video" : "audio", shareIntent.getData()));
                            // The tap action uses a copy of openIntent, and the folder action
                            // below uses openIntent itself; the different request codes keep them
                            // separate.
                            PendingIntent resultPendingIntent = PendingIntent.getActivity(service, reqBase + 1, new Intent(openIntent), ConvertService.getPendingIntentFlags());
                            PendingIntent folderPendingIntent = PendingIntent.getActivity(service, reqBase + 2, openIntent, ConvertService.getPendingIntentFlags());
                            PendingIntent sharePendingIntent = PendingIntent.getActivity(service, reqBase + 3, shareIntent, ConvertService.getPendingIntentFlags());
                            rv.setImageViewResource(R.id.image, service.notificationIcon);
                            rv.setTextViewText(R.id.finish_ring_tone_maker, MyApp.instance.getString(2131952410));
                            rv.setTextViewText(R.id.file_name, FileUtils.getFileName(dup.outPath));
                            rv.setTextViewText(R.id.time, DateUtils.formatDateTime(service, System.currentTimeMillis(), 1));
                            NotificationCompat.Builder builder = service.createNotificationBuilder("com.calvoto.FINISH_CHANNEL_ID", null, null, true, resultPendingIntent, rv, null);
                            NotificationCompat.Action act1 = new NotificationCompat.Action(null, MyApp.instance.getString(2131952433), folderPendingIntent);
                            builder.addAction(act1);
                            NotificationCompat.Action act2 = new NotificationCompat.Action(null, MyApp.instance.getString(2131952678), sharePendingIntent);
                            builder.addAction(act2);
                            // The fixed id 2 means a later finish notification replaces the
                            // previous one.
                            NotificationManagerCompat.from(service).notify(2, builder.build());
                        } catch (Throwable th) {
                        }
                    }
                    final Message finishedMsg = Message.obtain();
                    finishedMsg.obj = dup;
                    finishedMsg.what = ConvertService.MSG_PROCESS_COMPLETED;
                    // Checked again because cancellation can arrive while the notification is
                    // being built; if it is set, the success count and the completed message are
                    // skipped.
                    if (!ConvertService.cancelled) {
                        service.deleteDuplicateOutput(dup);
                        service.successCount.incrementAndGet();
                        service.messageHandler.sendMessage(finishedMsg);
                    }
                }
            }
        }
    }
}
