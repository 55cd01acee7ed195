package com.ipaulpro.afilechooser.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Discovers and provides mounted volume / root directories.
 *
 */
public abstract class DirectoryRepository {

    /**
     * List of filesystem types for external storage volumes.
     */
    public final static List externalFsTypes = Arrays.asList("vfat", "exfat", "sdcardfs", "fuse",
            "ntfs", "fat32", "ext3", "ext4", "esdfs");

    /**
     * List of ignored filesystem types.
     */
    public final static List ignoredFsTypes = Arrays.asList("tmpfs");

    /**
     * Mount point prefixes for locations that are external storage directories.
     */
    public final static String[] externalMountPrefixes = {"/mnt", "/Removable", "/storage"};

    /**
     *  Mount point prefixes for locations that are directories of external storage
     *  mount types from the /mnt/media_rw directory.
     */
    public final static String[] fuseMountPrefixes = {"/dev/block/vold", "/dev/fuse", "/mnt/media_rw", "passthrough"};

    /**
     * The primary shared external storage path.
     */
    public final static String externalStorageDirectory = Environment.getExternalStorageDirectory().getPath();

    /**
     * Mount point prefixes for locations that are NOT external storage directories.
     */
    public final static String[] excludedMountPrefixes = {
            DirectoryRepository.externalStorageDirectory,
            "/mnt/secure",
            "/mnt/shell",
            "/mnt/asec",
            "/mnt/nand",
            "/mnt/runtime",
            "/mnt/obb",
            "/mnt/media_rw/extSdCard",
            "/mnt/media_rw/sdcard",
            "/storage/emulated",
            "/var/run/arc"
    };

    /**
     * Mounted volume / root directories.
     */
    public final static ArrayList mountedVolumePaths;

    // Initialize static fields
    static {

        // Paths are collected locally and assigned to mountedVolumePaths only after the scan and
        // the final removal are done.
        final ArrayList mountedPaths = new ArrayList<>();

        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/mounts"));
            String line = bufferedReader.readLine();
            while (line != null) {
                // Each /proc/mounts line is space-separated: device, mount point, filesystem type,
                // then options.
                final StringTokenizer tokenizer = new StringTokenizer(line, " ");
                final String dev = tokenizer.nextToken();
                final String mountPoint = tokenizer.nextToken().replace("\\040", " ");
                // When the type is missing it is null. Null passes the ignored-type check but
                // never matches externalFsTypes, so such a mount survives only through its
                // mount-point prefix.
                final String filesystemType = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;

                // The checks run in order and stop at the first failure, so the directory test
                // comes before the list lookups.
                if (!TextUtils.isEmpty(mountPoint) &&
                    // make sure directory is accessible
                    new File(mountPoint).isDirectory() &&
                    // ignore duplicates
                    !mountedPaths.contains(mountPoint) &&
                    // eliminate ignored filesystems
                    !ignoredFsTypes.contains(filesystemType) &&
                    // eliminate directories that are not external storage mount points
                    !startsWithAny(mountPoint, excludedMountPrefixes)) {

                    // Only devices with a vold, fuse, media_rw or passthrough prefix count. They
                    // must also have an external filesystem type or sit under /mnt, /Removable or
                    // /storage.
                    if (startsWithAny(dev, fuseMountPrefixes) &&
                            (externalFsTypes.contains(filesystemType) ||
                             startsWithAny(mountPoint, externalMountPrefixes))){
                        // The same volume can appear under two mount points, and the one read
                        // later wins. For example, /mnt/media_rw/1234-ABCD followed by
                        // /storage/1234-ABCD keeps only /storage/1234-ABCD.
                        String lastSegment = getLastPathSegment(mountPoint);
                        // check to see if we've already added a path where the last segment of the path equals the last segment of the mount point
                        int existsIndex = -1;
                        // Searches from the end, so only the most recent matching entry is
                        // removed.
                        for (int index = mountedPaths.size() - 1; index >= 0; index--) {
                            if (((String) mountedPaths.get(index)).endsWith(lastSegment)) {
                                existsIndex = index;
                                break;
                            }
                        }

                        if (existsIndex > -1) {
                            mountedPaths.remove(existsIndex);
                        }
                        // The new mount point always goes to the end, which keeps the list in the
                        // order of its last occurrence.
                        mountedPaths.add(mountPoint);
                    }
                }
                line = bufferedReader.readLine();
            }

        } catch (final IOException e) {
            // Do nothing
        }

        // Also reached after an IOException, in which case the paths gathered before the failure
        // are kept.
        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                // Do nothing
            }
        }

        // Exclude the primary external storage path
        mountedPaths.remove(externalStorageDirectory);

        // An empty list means nothing matched or /proc/mounts could not be read.
        mountedVolumePaths = mountedPaths;
    }

    /**
     * Check if a string starts with any of the specified prefixes.
     *
     * @param text The text to check.
     * @param prefixes The prefixes to check for.
     * @return Whether the text starts with any of the specified prefixes.
     */
    public static boolean startsWithAny(String text, String[] prefixes) {
        // text must not be null. An empty prefix array returns false.
        for (String prefix : prefixes) {
            if (text.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get the volume description.
     *
     * @param context The context.
     * @param path    The path to get the volume description of.
     * @return String The volume description or null.
     */
    public static String getVolumeDescription(Context context, String path) {
        // The last segment is used as the volume UUID. For example, "/storage/1234-ABCD/" gives
        // "1234-ABCD".
        path = getLastPathSegment(path);
        String volumeDescription = null;
        // Both StorageManager methods are looked up by name through reflection. A missing method,
        // a refused access, a null context or any other Throwable gives null.
        try {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            Class<?> storageVolumeClazz = storageManager.getClass();
            Method findVolumeByUuid = storageVolumeClazz.getDeclaredMethod("findVolumeByUuid", path.getClass());
            findVolumeByUuid.setAccessible(true);
            Object volumeInfo = findVolumeByUuid.invoke(storageManager, path);
            Method getBestVolumeDescription = storageVolumeClazz.getDeclaredMethod("getBestVolumeDescription", Class.forName("android.os.storage.VolumeInfo"));
            getBestVolumeDescription.setAccessible(true);
            volumeDescription = (String) getBestVolumeDescription.invoke(storageManager, volumeInfo);
        } catch (Throwable t) {
            return null;
        }
        return volumeDescription;
    }

    /**
     * Get the last path segment.
     *
     * @param path The path.
     * @return String The last path segment.
     */
    public static String getLastPathSegment(String path) {
        // A null path gives "".
        if (path == null) {
            return "";
        }
        int lastSlashPos = path.lastIndexOf('/');
        // A single trailing slash is dropped before the search. "/storage/ABCD/" gives "ABCD", "/"
        // gives "", and "name" comes back unchanged.
        if (lastSlashPos > -1 && lastSlashPos == path.length() - 1) {
            path = path.substring(0, lastSlashPos);
            lastSlashPos = path.lastIndexOf('/');
        }
        return (lastSlashPos > -1 ? path.substring(lastSlashPos + 1) : path);
    }
}
