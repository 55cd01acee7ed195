package com.ipaulpro.afilechooser.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Path, name, type and MediaStore helpers for local files. Extensions are handled with their dot,
 * e.g. ".mp3", and compared without regard to case.
 */
public abstract class FileUtils {

    /**
     * MediaStore volume holding every shared collection.
     */
    public static final String VOLUME_EXTERNAL = "external";

    /**
     * Picks the volume uuid out of a removable volume's root, e.g. "1234-ABCD" from
     * "/storage/1234-ABCD".
     */
    public static final Pattern VOLUME_UUID_PATTERN = Pattern.compile("/storage/([0-9A-Fa-f]{4}-[0-9A-Fa-f]{4})");

    public static final List<String> AUDIO_EXTENSIONS = Arrays.asList(".mp3", ".aac", ".m4a", ".m4b", ".m4r",
            ".wma", ".opus", ".amr", ".awb", ".3ga", ".ogg", ".oga", ".wav", ".flac", ".ac3", ".eac3", ".aiff",
            ".aif", ".mp2", ".gsm", ".au", ".caf", ".wv", ".dts", ".adts", ".spx", ".w64", ".voc", ".ra", ".tta",
            ".ape", ".mka", ".mpc");

    public static final List<String> VIDEO_EXTENSIONS = Arrays.asList(".mp4", ".3gp", ".3g2", ".mkv", ".webm",
            ".avi", ".mov", ".flv", ".wmv", ".m4v", ".mpg", ".mpeg", ".ts", ".mts", ".m2ts", ".vob", ".asf",
            ".ogv", ".f4v", ".rm", ".rmvb");

    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList(".jpg", ".jpeg", ".png", ".webp", ".bmp",
            ".gif", ".heic", ".heif");

    /**
     * Returns the extension with its dot, ".mp3" for "/a/song.mp3", or "" when the name has none.
     * Dots in folder names are ignored.
     */
    public static String getExtension(String path) {
        final String name = getFileName(path);
        if (name == null) {
            return "";
        }
        final int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    /**
     * The last path segment, "song.mp3" for "/a/song.mp3". Null gives null.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        final int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /**
     * The file name without its extension, "song" for "/a/song.mp3". A name that starts with its
     * only dot, such as ".nomedia", is kept whole.
     */
    public static String getBaseName(String path) {
        final String name = getFileName(path);
        if (name == null) {
            return null;
        }
        final int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Replaces every character a file system refuses in a name with '_'. A name that comes back
     * unchanged is valid.
     */
    public static String sanitizeFileName(String name) {
        if (name == null) {
            return null;
        }
        return name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
    }

    private static boolean hasExtension(String path, List<String> extensions) {
        return !TextUtils.isEmpty(path) && extensions.contains(getExtension(path).toLowerCase(Locale.ROOT));
    }

    public static boolean isAudioFile(String path) {
        return hasExtension(path, AUDIO_EXTENSIONS);
    }

    public static boolean isVideoFile(String path) {
        return hasExtension(path, VIDEO_EXTENSIONS);
    }

    public static boolean isImageFile(String path) {
        return hasExtension(path, IMAGE_EXTENSIONS);
    }

    /**
     * The MediaStore media type by extension: MEDIA_TYPE_AUDIO, MEDIA_TYPE_VIDEO, MEDIA_TYPE_IMAGE
     * or MEDIA_TYPE_NONE.
     */
    public static int getMediaType(String path) {
        if (isAudioFile(path)) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
        }
        if (isVideoFile(path)) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        }
        if (isImageFile(path)) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        }
        return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
    }

    /**
     * The MIME type of an extension given with or without its dot. The app's own table wins over
     * the platform's, and an unknown extension gives MimeUtils.DEFAULT_MIME_TYPE.
     */
    public static String getMimeType(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return MimeUtils.DEFAULT_MIME_TYPE;
        }
        String ext = extension.startsWith(".") ? extension.substring(1) : extension;
        ext = ext.toLowerCase(Locale.ROOT);
        String mimeType = (String) MimeUtils.extensionToMimeType.get(ext);
        if (mimeType == null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return mimeType == null ? MimeUtils.DEFAULT_MIME_TYPE : mimeType;
    }

    /**
     * Whether the text names a local resource rather than a web address.
     */
    public static boolean isLocal(String url) {
        return url != null && !url.startsWith("http://") && !url.startsWith("https://");
    }

    public static boolean isContentUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme());
    }

    public static boolean isMediaUri(Uri uri) {
        return isContentUri(uri) && MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    /**
     * Compares two paths after dropping trailing separators and doubled ones, so "/a//b/" matches
     * "/a/b". Two empty or null paths are the same.
     */
    public static boolean isSamePath(String first, String second) {
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
            return TextUtils.isEmpty(first) && TextUtils.isEmpty(second);
        }
        return cleanPath(first).equals(cleanPath(second));
    }

    private static String cleanPath(String path) {
        String clean = new File(path).getAbsolutePath().replaceAll("/+", "/");
        while (clean.length() > 1 && clean.endsWith("/")) {
            clean = clean.substring(0, clean.length() - 1);
        }
        return clean;
    }

    /**
     * Whether path lies below dir. The folder itself does not count.
     */
    public static boolean isInDirectory(String dir, String path) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(path)) {
            return false;
        }
        final String folder = cleanPath(dir);
        return cleanPath(path).startsWith(folder.endsWith("/") ? folder : folder + "/");
    }

    public static boolean isInDirectory(File dir, File file) {
        return dir != null && file != null && isInDirectory(dir.getAbsolutePath(), file.getAbsolutePath());
    }

    public static boolean canRead(File file) {
        return file != null && file.canRead();
    }

    public static boolean canWrite(File file) {
        return file != null && file.canWrite();
    }

    /**
     * Creates the folder and its missing parents. Returns whether the folder exists afterwards.
     */
    public static boolean mkdirs(File dir) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.isDirectory();
    }

    /**
     * The folder at path, created when missing, or null when it cannot be made.
     */
    public static File getDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        final File dir = new File(path);
        return mkdirs(dir) ? dir : null;
    }

    /**
     * The folder holding the file, "/a/b" for "/a/b/c.mp3". Null when there is none.
     */
    public static String normalizePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return new File(path).getParent();
    }

    public static String getAbsolutePath(String path) {
        return TextUtils.isEmpty(path) ? path : new File(path).getAbsolutePath();
    }

    /**
     * path relative to root without a leading separator, "Music/a.mp3" for root "/sdcard" and path
     * "/sdcard/Music/a.mp3". The root itself gives "" and a path outside it gives null.
     */
    public static String getRelativePath(String root, String path) {
        if (TextUtils.isEmpty(root) || TextUtils.isEmpty(path)) {
            return null;
        }
        if (isSamePath(root, path)) {
            return "";
        }
        if (!isInDirectory(root, path)) {
            return null;
        }
        final String cleanRoot = cleanPath(root);
        return cleanPath(path).substring(cleanRoot.endsWith("/") ? cleanRoot.length() : cleanRoot.length() + 1);
    }

    /**
     * The MediaStore RELATIVE_PATH of a file, its folder below the volume root with a trailing
     * separator, e.g. "Pictures/Covers/" for "/storage/emulated/0/Pictures/Covers/a.jpg".
     */
    public static String getMediaRelativePath(String path) {
        String root = getVolumeRoot(path);
        if (root == null) {
            root = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        final String relative = getRelativePath(root, normalizePath(path));
        return TextUtils.isEmpty(relative) ? "" : relative + "/";
    }

    /**
     * The root of the storage volume holding path: the primary external storage, a mounted
     * volume, or a "/storage/XXXX-XXXX" card. Null for any other path.
     */
    public static String getVolumeRoot(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        final String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (isSamePath(primary, path) || isInDirectory(primary, path)) {
            return primary;
        }
        for (Object mounted : DirectoryRepository.mountedVolumePaths) {
            if (isSamePath((String) mounted, path) || isInDirectory((String) mounted, path)) {
                return (String) mounted;
            }
        }
        final java.util.regex.Matcher matcher = VOLUME_UUID_PATTERN.matcher(path);
        return matcher.find() && matcher.start() == 0 ? matcher.group(0) : null;
    }

    /**
     * Roots of the removable volumes that hold the app's external files folders.
     */
    private static String[] getExtSdCardRoots(Context context) {
        final File[] dirs = context.getExternalFilesDirs(null);
        final String[] roots = new String[dirs.length];
        final String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        for (int i = 0; i < dirs.length; i++) {
            if (dirs[i] == null) {
                continue;
            }
            final String dir = dirs[i].getAbsolutePath();
            final int appDir = dir.indexOf("/Android/data/");
            if (appDir > 0 && !isInDirectory(primary, dir)) {
                roots[i] = dir.substring(0, appDir);
            }
        }
        return roots;
    }

    /**
     * The first removable volume's root, or null when none is mounted.
     */
    public static File getSdCardDir(Context context) {
        for (String root : getExtSdCardRoots(context)) {
            if (root != null) {
                return new File(root);
            }
        }
        return null;
    }

    /**
     * The root of the removable volume holding path, or null when path is elsewhere.
     */
    public static String getExtSdCardFolder(Context context, String path) {
        for (String root : getExtSdCardRoots(context)) {
            if (root != null && (isSamePath(root, path) || isInDirectory(root, path))) {
                return root;
            }
        }
        return null;
    }

    public static boolean isOnExtSdCard(Context context, String path) {
        return getExtSdCardFolder(context, path) != null;
    }

    /**
     * The folder at relativeDir below the tree, each missing part created. Blank segments are
     * skipped, so "" gives the tree itself. Null when a part cannot be made.
     */
    public static DocumentFile getDocumentDir(Context context, Uri treeUri, String relativeDir) {
        DocumentFile dir = DocumentFile.fromTreeUri(context, treeUri);
        if (dir == null || TextUtils.isEmpty(relativeDir)) {
            return dir;
        }
        for (String segment : relativeDir.split("/")) {
            if (TextUtils.isEmpty(segment.trim())) {
                continue;
            }
            DocumentFile child = dir.findFile(segment);
            if (child == null) {
                child = dir.createDirectory(segment);
            }
            if (child == null || !child.isDirectory()) {
                return null;
            }
            dir = child;
        }
        return dir;
    }

    /**
     * Resolves a file, content or document Uri to a file system path. Null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        final String scheme = uri.getScheme();
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(scheme)) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            final String docId = DocumentsContract.getDocumentId(uri);
            final String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                final String[] split = docId.split(":", 2);
                final String relative = split.length > 1 ? split[1] : "";
                if ("primary".equalsIgnoreCase(split[0])) {
                    return new File(Environment.getExternalStorageDirectory(), relative).getAbsolutePath();
                }
                return new File("/storage/" + split[0], relative).getAbsolutePath();
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                final String[] split = docId.split(":", 2);
                final Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Files.getContentUri(VOLUME_EXTERNAL);
                }
                return split.length > 1 ? getDataColumn(context, contentUri, "_id=?", new String[]{split[1]}) : null;
            }
        }
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            // no readable path
        } finally {
            closeQuietly(cursor);
        }
        return null;
    }

    /**
     * The MediaStore Uri of the file at path, from the collection its extension names, or null
     * when MediaStore has no row for it.
     */
    public static Uri getContentUri(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        final Uri collection;
        if (isAudioFile(path)) {
            collection = MediaStore.Audio.Media.getContentUri(VOLUME_EXTERNAL);
        } else if (isVideoFile(path)) {
            collection = MediaStore.Video.Media.getContentUri(VOLUME_EXTERNAL);
        } else if (isImageFile(path)) {
            collection = MediaStore.Images.Media.getContentUri(VOLUME_EXTERNAL);
        } else {
            collection = MediaStore.Files.getContentUri(VOLUME_EXTERNAL);
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(collection, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + "=?", new String[]{new File(path).getAbsolutePath()}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(collection, cursor.getLong(0));
            }
        } catch (Exception e) {
            // not in MediaStore
        } finally {
            closeQuietly(cursor);
        }
        return null;
    }

    public static Uri getFileUri(Context context, String path) {
        return TextUtils.isEmpty(path) ? null : Uri.fromFile(new File(path));
    }

    /**
     * Deletes a plain file. Returns whether it was removed.
     */
    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    /**
     * Deletes a content Uri through its provider, or a file (a path or a file Uri) together with
     * its MediaStore row. Returns whether nothing is left behind.
     */
    public static boolean deleteFile(Context context, String pathOrUri) {
        if (context == null || TextUtils.isEmpty(pathOrUri)) {
            return false;
        }
        final Uri uri = Uri.parse(pathOrUri);
        if (isContentUri(uri)) {
            try {
                return context.getContentResolver().delete(uri, null, null) > 0;
            } catch (Exception e) {
                return false;
            }
        }
        final File file = new File("file".equals(uri.getScheme()) ? uri.getPath() : pathOrUri);
        if (file.exists()) {
            file.delete();
        }
        try {
            context.getContentResolver().delete(MediaStore.Files.getContentUri(VOLUME_EXTERNAL),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        } catch (Exception e) {
            // no MediaStore row to remove
        }
        return !file.exists();
    }

    public static boolean deleteFile(Context context, Uri uri) {
        return uri != null && deleteFile(context, uri.toString());
    }

    /**
     * Copies src to dst, replacing dst. src may be a path, a file or content Uri, or an asset as
     * "file:///android_asset/name". Returns false when anything fails; a partial dst is removed.
     */
    public static boolean copyFile(Context context, String src, String dst) {
        if (context == null || TextUtils.isEmpty(src) || TextUtils.isEmpty(dst)) {
            return false;
        }
        final File target = new File(dst);
        InputStream in = null;
        OutputStream out = null;
        try {
            final Uri uri = Uri.parse(src);
            if (src.startsWith("file:///android_asset/")) {
                in = context.getAssets().open(src.substring("file:///android_asset/".length()));
            } else if (isContentUri(uri)) {
                in = context.getContentResolver().openInputStream(uri);
            } else {
                in = new FileInputStream("file".equals(uri.getScheme()) ? uri.getPath() : src);
            }
            if (in == null) {
                return false;
            }
            mkdirs(target.getParentFile());
            out = new FileOutputStream(target);
            copyStream(in, out);
            return true;
        } catch (IOException | SecurityException e) {
            final boolean opened = out != null;
            closeQuietly(out);
            out = null;
            if (opened) {
                target.delete();
            }
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static long copyStream(InputStream in, OutputStream out) throws IOException {
        final byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total += read;
        }
        out.flush();
        return total;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    public static boolean setLastModified(File file, long time) {
        return file != null && file.setLastModified(time);
    }

    /**
     * A size for display, e.g. "2.4 MB" for 2516582 bytes.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        final String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
