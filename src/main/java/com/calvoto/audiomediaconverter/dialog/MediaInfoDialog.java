/*
 * Shows a file's media details in an AlertDialog. The dialog opens at once with loadingText. The
 * path is resolved to a File, InfoGrabber probes it on a background thread, and the text from
 * describe replaces the message on the UI thread. describe builds "label: value" lines through
 * line, which drops empty values, and it stops early when the file is missing or cannot be read.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.ffmpeg.nativehelper.InfoGrabber;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.Locale;

/**
 * Shows what InfoGrabber reads from a file: name, folder, size, container format, duration and
 * the audio (and video) stream. The dialog opens with loadingText and is filled in once the file
 * has been probed off the main thread.
 */
public final class MediaInfoDialog {

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private MediaInfoDialog() {
    }

    public static void show(final AppCompatActivity activity, final String path, String loadingText) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.more_info)
                .setMessage(loadingText)
                .setPositiveButton(R.string.ok, null)
                .show();
        // A content Uri string is resolved to a filesystem path by FileUtils.getPath. When that
        // gives nothing, the raw path string is used instead.
        final String realPath = TextUtils.isEmpty(path) ? null : FileUtils.getPath(activity, android.net.Uri.parse(path));
        // String.valueOf keeps a null path from reaching the File constructor.
        final File file = new File(TextUtils.isEmpty(realPath) ? String.valueOf(path) : realPath);
        MyApp.runOnBackground(() -> {
            // Only an existing file is probed; a null info tells describe that the probe did not
            // run or failed.
            final InfoGrabber.MediaInfo info = file.exists() ? InfoGrabber.from(file) : null;
            MyApp.runOnUiThread(() -> {
                // The user may have closed the dialog during the probe, and then the text is not
                // set.
                if (dialog.isShowing()) {
                    dialog.setMessage(describe(activity, file, info));
                }
            });
        });
    }

    public static String describe(AppCompatActivity activity, File file, InfoGrabber.MediaInfo info) {
        final StringBuilder text = new StringBuilder();
        line(activity, text, R.string.info_name, file.getName());
        line(activity, text, R.string.info_path, file.getParent());
        // Name and folder come first, so a missing file still shows them before the not-found
        // text.
        if (!file.exists()) {
            text.append(activity.getString(R.string.file_not_found));
            return text.toString();
        }
        // Size is added before the unreadable check, so a file InfoGrabber cannot parse still
        // shows its size.
        line(activity, text, R.string.info_size, Formatter.formatFileSize(activity, file.length()));
        if (info == null) {
            text.append(activity.getString(R.string.info_unreadable));
            return text.toString();
        }
        line(activity, text, R.string.info_format, info.getFormatName());
        // Seconds are turned into milliseconds: 12.5 s becomes 12500 ms before formatting.
        line(activity, text, R.string.info_duration, AppUtils.formatDuration(
                (long) (info.getDurationInSeconds() * 1000), AppUtils.DurationFormat.HH_MM_SS));
        // A zero or negative bitrate is left out instead of being shown as "0 kbps".
        if (info.getOverallBitrate() > 0) {
            line(activity, text, R.string.bitrate, kbps(info.getOverallBitrate()));
        }
        if (info.hasAudioStream()) {
            line(activity, text, R.string.info_audio_codec, info.getAudioCodecName());
            if (info.getAudioBitrate() > 0) {
                line(activity, text, R.string.info_audio_bitrate, kbps(info.getAudioBitrate()));
            }
            line(activity, text, R.string.label_sample_rate, info.getAudioSampleRate() + " Hz");
            line(activity, text, R.string.info_channels, String.valueOf(info.getAudioChannels()));
        }
        // A video stream that is an attached picture, such as embedded cover art, is not listed as
        // video.
        if (info.hasVideoStream() && !info.isAttachedPic()) {
            line(activity, text, R.string.info_video, String.format(Locale.US, "%s %dx%d",
                    info.getVideoCodecName(), info.getVideoWidth(), info.getVideoHeight()));
        }
        // trim removes the newline left after the last line.
        return text.toString().trim();
    }

    /**
     * Bitrates come in bits per second.
     */
    private static String kbps(double bitsPerSecond) {
        // Math.round rounds half up: 127500 bit/s gives 128 kbps, and 128000 also gives 128.
        return String.format(Locale.US, "%d kbps", Math.round(bitsPerSecond / 1000));
    }

    private static void line(AppCompatActivity activity, StringBuilder text, int label, String value) {
        // A null or empty value drops the whole line, label included, for example a file with no
        // parent folder.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        text.append(activity.getString(label)).append(": ").append(value).append('\n');
    }
}
