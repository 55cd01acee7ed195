/*
 * Sets a file as the default ringtone, notification sound or alarm, resolves display names, and
 * filters supported audio files. A content-scheme string is used directly. A plain path must exist
 * on disk and is looked up in MediaStore through FileUtils.getContentUri, or inserted when no
 * entry is found. Success means the default read back from RingtoneManager equals the Uri that was
 * set. Failures come back as false or null instead of exceptions.
 */
package com.calvoto.audiomediaconverter.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.calvoto.audiomediaconverter.MyApp;
import com.ipaulpro.afilechooser.utils.AndroidVersions;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.ipaulpro.afilechooser.utils.MimeUtils;

import java.io.File;
import java.util.Locale;

/**
 * Utility class to handle media operations such as setting ringtones, notification sounds,
 * alarms, and resolving display names.
 */
public abstract class MediaUtils {

    /**
     * Returns false for a null context, an empty path, a missing file, or when no MediaStore Uri
     * can be found or created.
     */
    public static boolean setRingtoneFromPath(Context context, String filePath) {
        try {
            if (context == null || TextUtils.isEmpty(filePath)) return false;

            Uri inputUri = Uri.parse(filePath);
            if (ContentResolver.SCHEME_CONTENT.equals(inputUri.getScheme())) {
                return setRingtoneUri(context, inputUri);
            }

            File file = new File(filePath);
            if (!file.exists()) return false;

            Uri mediaStoreUri = FileUtils.getContentUri(context, filePath);
            if (mediaStoreUri == null) mediaStoreUri = insertIntoMediaStore(context, file);
            if (mediaStoreUri == null) return false;

            return setRingtoneUri(context, mediaStoreUri);
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Writing Settings.System needs the WRITE_SETTINGS permission; a failure there is ignored. A
     * failure in RingtoneManager returns false. Success is judged by reading the default back, and
     * Uri.equals compares string forms.
     */
    public static boolean setRingtoneUri(Context context, Uri ringtoneUri) {
        try {
            Settings.System.putString(context.getContentResolver(), Settings.System.RINGTONE, ringtoneUri.toString());
        } catch (Throwable ignored) {
        }

        try {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, ringtoneUri);
        } catch (Throwable e) {
            return false;
        }

        Uri actual = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        return ringtoneUri.equals(actual);
    }

    /**
     * Same flow as the ringtone path but for TYPE_NOTIFICATION, with no Settings.System write. A
     * throw in the file branch lands in the outer catch and returns false.
     */
    public static boolean setNotificationSoundFromPath(Context context, String filePath) {
        try {
            if (context == null) return false;
            if (TextUtils.isEmpty(filePath)) return false;

            Uri inputUri = Uri.parse(filePath);
            if (ContentResolver.SCHEME_CONTENT.equals(inputUri.getScheme())) {

                try {
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, inputUri);
                } catch (Throwable e) {
                    return false;
                }

                Uri actual = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);

                return inputUri.equals(actual);
            }

            File file = new File(filePath);
            if (!file.exists()) return false;

            Uri mediaStoreUri = FileUtils.getContentUri(context, filePath);
            if (mediaStoreUri == null) mediaStoreUri = insertIntoMediaStore(context, new File(filePath));
            if (mediaStoreUri == null) return false;

            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, mediaStoreUri);
            Uri actual = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);

            return mediaStoreUri.equals(actual);
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Alarm variant of the same flow, using TYPE_ALARM.
     */
    public static boolean setAlarmSoundFromPath(Context context, String filePath) {
        try {
            if (context == null) return false;
            if (TextUtils.isEmpty(filePath)) return false;

            Uri inputUri = Uri.parse(filePath);
            if (ContentResolver.SCHEME_CONTENT.equals(inputUri.getScheme())) {
                try {
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, inputUri);
                } catch (Throwable e) {
                    return false;
                }

                Uri actual = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);

                return inputUri.equals(actual);
            }

            File file = new File(filePath);
            if (!file.exists()) return false;

            Uri mediaStoreUri = FileUtils.getContentUri(context, filePath);
            if (mediaStoreUri == null) mediaStoreUri = insertIntoMediaStore(context, file);
            if (mediaStoreUri == null) return false;

            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, mediaStoreUri);

            Uri actual = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);

            return mediaStoreUri.equals(actual);
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Builds a row with the path, name, size, MIME type from the extension, and added and modified
     * times in whole seconds; integer division drops milliseconds, so 5500 ms becomes 5. Any row
     * with the same path is deleted first, ignoring failures. The row is then inserted into the
     * external audio table, returning the new Uri or null on any failure.
     */
    public static Uri insertIntoMediaStore(Context context, File file) {
        final long now = System.currentTimeMillis();

        final ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, FileUtils.getAbsolutePath(file.getAbsolutePath()));
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, FileUtils.getFileName(file.getAbsolutePath()));
        values.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000L);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000L);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE,
                FileUtils.getMimeType(FileUtils.getExtension(file.getAbsolutePath())));

        try {
            // Drop any stale entry for the same path before inserting.
            try {
                context.getContentResolver().delete(
                        MediaStore.Files.getContentUri(FileUtils.VOLUME_EXTERNAL),
                        MediaStore.MediaColumns.DATA + "=?",
                        new String[]{Uri.decode(FileUtils.getAbsolutePath(file.getAbsolutePath()))});
            } catch (Exception ignored) {
            }

            return context.getContentResolver().insert(MediaStore.Audio.Media.getContentUri(FileUtils.VOLUME_EXTERNAL), values);
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Empty data returns "", and a null context returns data unchanged. With no MediaStore entry
     * or an empty name, FileUtils.getBaseName is applied to data instead.
     */
    public static String getDisplayName(Context c, String data) {
        if (TextUtils.isEmpty(data)) return "";
        if (c == null) return data;

        String displayName = null;
        final String column = MediaStore.MediaColumns.DISPLAY_NAME;
        final String[] projection = {column};
        Cursor cursor = null;

        final Uri mediaStore = FileUtils.getContentUri(c, data);
        if (mediaStore == null) return FileUtils.getBaseName(data);

        try {
            // Reads one column from the first row; a failed or empty query falls back to the base
            // name of data. The cursor is closed in finally either way.
            cursor = c.getContentResolver().query(mediaStore, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) displayName = cursor.getString(0);
        } catch (Exception ignored) {
        } finally {
            FileUtils.closeQuietly(cursor);
        }

        // A name found in MediaStore is still passed through getBaseName.
        return (TextUtils.isEmpty(displayName)) ? FileUtils.getBaseName(data) : FileUtils.getBaseName(displayName);
    }

    /**
     * The final result also requires FileUtils.isAudioFile, so a file passing only FileUtils.isVideoFile or isImageFile is rejected.
     */
    public static boolean isSupportedAudioFile(String file) {
        // First gate: anything FileUtils classes as audio, video or image.
        boolean canPlayAudio = (FileUtils.isAudioFile(file) ||
                FileUtils.isVideoFile(file) ||
                FileUtils.isImageFile(file));

        if (canPlayAudio) {
            final String ext = FileUtils.getExtension(file);

            // The leading dot is stripped and the extension lower-cased before the MimeTypeMap
            // lookup.
            final String extractedExt = ext.startsWith(".") ? ext.substring(1) : ext;
            final String extension = extractedExt.toLowerCase(Locale.US);
            final String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension
                    .toLowerCase(Locale.ROOT));

            // A missing mime type or MimeUtils.DEFAULT_MIME_TYPE counts as unknown, and the file is rejected.
            final boolean isDefaultMimeType = TextUtils.isEmpty(mimeType) ||
                    MimeUtils.DEFAULT_MIME_TYPE.equals(mimeType);

            // Passing needs a known MIME type, an audio classification, and a location outside
            // MyApp's temp directory.
            canPlayAudio = (!isDefaultMimeType && FileUtils.isAudioFile(file)
                    && !FileUtils.isInDirectory(MyApp.getTempDir().getAbsolutePath(), file));
        }

        final String ext = FileUtils.getExtension(file);
        // .3gp is rejected unless AndroidVersions.isExternalStorageLegacy is true.
        if (canPlayAudio && !AndroidVersions.isExternalStorageLegacy && ".3gp".equalsIgnoreCase(ext)) {
            canPlayAudio = false;
        }

        // .ac3 and .aiff files are rejected whatever the checks above decided.
        if (canPlayAudio && (ext.equalsIgnoreCase(".ac3") || ext.equalsIgnoreCase(".aiff"))) {
            canPlayAudio = false;
        }
        return canPlayAudio;
    }

}
