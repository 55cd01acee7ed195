/*
 * Turns each entry of DeleteFileActivity.pathList into an entry of resolvedPaths, then decides how
 * deletion may go ahead. On Android 11 or higher, it splits entries into ones it can write
 * directly and readable media URIs that need a MediaStore delete request. It then finishes, starts
 * DeleteTask, or posts MediaStoreDeleteRequestRunnable. On older versions, it starts DeleteTask
 * unless an existing, unwritable file on the external SD card has no persisted tree grant; in that
 * case it posts SdCardPermissionPromptRunnable.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.ContentUris;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.calvoto.audiomediaconverter.MyApp;
import com.ipaulpro.afilechooser.utils.AndroidVersions;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

class ResolveDeletePathsRunnable implements Runnable {
    public final DeleteFileActivity activity;

    public ResolveDeletePathsRunnable(DeleteFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DeleteFileActivity activity = this.activity;
        String[] pathList = activity.pathList;
        // resolvedPaths gets one slot per pathList entry at the same index, and DeleteTask and the
        // checks below rely on that.
        activity.resolvedPaths = new String[pathList.length];
        int length = pathList.length;
        for (int i = 0; i < length; i++) {
            String path = activity.pathList[i];
            String filePath = FileUtils.getPath(activity, Uri.parse(path));
            // The original entry is kept when resolution gives nothing or when FileUtils.isInDirectory matches
            // the result against the app cache directory.
            if (!TextUtils.isEmpty(filePath) && !FileUtils.isInDirectory(MyApp.getTempDir().getAbsolutePath(), filePath)) {
                activity.resolvedPaths[i] = filePath;
            } else {
                activity.resolvedPaths[i] = path;
            }
        }
        if (AndroidVersions.isAndroid11OrHigher) {
            // Files that can't be deleted directly are collected for a MediaStore delete request
            ArrayList<Uri> deleteUris = new ArrayList<>();
            ArrayList<String> accessiblePaths = new ArrayList<>();
            int count = activity.pathList.length;
            for (int i = 0; i < count; i++) {
                String path = activity.pathList[i];
                Uri uri = TextUtils.isEmpty(path) ? null : Uri.parse(path);
                String resolvedPath = activity.resolvedPaths[i];
                // Empty resolved entries are left out of both lists; DeleteTask still counts them
                // as failed.
                if (TextUtils.isEmpty(resolvedPath)) continue;
                String pattern = FileUtils.VOLUME_EXTERNAL;
                boolean hasAccess;
                if (TextUtils.isEmpty(resolvedPath)) {
                    hasAccess = false;
                } else {
                    Uri resolvedUri = Uri.parse(resolvedPath);
                    // A content URI counts as writable if a "rw" file descriptor opens. A plain
                    // path counts as writable if FileUtils.canWrite accepts the file that
                    // FileUtils.getPath returns for it.
                    if ("content".equals(resolvedUri.getScheme())) {
                        try {
                            ParcelFileDescriptor openFileDescriptor = activity.getContentResolver().openFileDescriptor(resolvedUri, "rw");
                            if (openFileDescriptor != null) {
                                openFileDescriptor.close();
                            }
                            hasAccess = true;
                        } catch (Exception ignored) {
                            hasAccess = false;
                        }
                    } else {
                        String storagePath = FileUtils.getPath(activity, resolvedUri);
                        if (!TextUtils.isEmpty(storagePath)) {
                            hasAccess = FileUtils.canWrite(new File(storagePath));
                        } else {
                            hasAccess = false;
                        }
                    }
                }
                // Writable entries need no request; DeleteTask deletes them directly later.
                if (hasAccess) {
                    accessiblePaths.add(resolvedPath);
                    continue;
                }
                if (TextUtils.isEmpty(resolvedPath)) continue;
                // An unwritable entry is requested only when it can at least be read: a content
                // URI must open for input, and a file must pass FileUtils.canRead. Otherwise the
                // entry is skipped here, and DeleteTask still tries it.
                Uri resolvedUri = Uri.parse(resolvedPath);
                if (FileUtils.isContentUri(resolvedUri)) {
                    try {
                        InputStream openInputStream = activity.getContentResolver().openInputStream(resolvedUri);
                        if (openInputStream != null) {
                            openInputStream.close();
                        }
                    } catch (Exception ignored) {
                        continue;
                    }
                } else {
                    String storagePath = FileUtils.getPath(activity, resolvedUri);
                    if (TextUtils.isEmpty(storagePath) || !FileUtils.canRead(new File(storagePath))) {
                        continue;
                    }
                }
                if (uri != null && !"content".equals(uri.getScheme())) {
                    // Plain paths are turned into a URI by FileUtils.getContentUri. Only URIs passing
                    // FileUtils.isMediaUri with a non-negative id are requested.
                    uri = FileUtils.getContentUri(activity, resolvedPath);
                }
                if (FileUtils.isMediaUri(uri)) {
                    try {
                        // ContentUris.parseId reads the last path segment. A negative id, or a
                        // segment that doesn't parse as a number, skips the entry.
                        if (ContentUris.parseId(uri) < 0L) continue;
                    } catch (NumberFormatException | UnsupportedOperationException ignored) {
                        continue;
                    }
                    deleteUris.add(uri);
                }
            }
            // If no entry is writable or requestable, the activity finishes with the result
            // already set. If only writable entries exist, DeleteTask starts at once. If there are
            // any media URIs, they go to MediaStoreDeleteRequestRunnable; its approval reaches
            // onActivityResult with request 121, which starts DeleteTask over all resolved paths.
            if (deleteUris.isEmpty() && accessiblePaths.isEmpty()) {
                activity.dismissProgressDialog();
                activity.finishWithCallback();
                return;
            }
            if (deleteUris.isEmpty()) {
                activity.dismissProgressDialog();
                activity.startDeleteTask();
                return;
            }
            MyApp.runOnUiThread(new MediaStoreDeleteRequestRunnable(this, deleteUris));
            return;
        }
        // Below Android 11, the stored tree counts only while it still holds a persisted read and
        // write grant for exactly that URI.
        String treeUri = PreferenceManager.getDefaultSharedPreferences(activity).getString("tree_uri", null);
        boolean hasTreePermission = !TextUtils.isEmpty(treeUri) && DeleteFileActivity.hasWritePermission(activity, Uri.parse(treeUri));
        boolean needsPermission = false;
        for (String path : activity.resolvedPaths) {
            if (!TextUtils.isEmpty(path) && !"content".equals(Uri.parse(path).getScheme())) {
                File file = new File(path);
                // A prompt is needed for an existing file on the external SD card that
                // FileUtils.canWrite rejects while no tree grant exists. The first such file stops
                // the scan, and with a valid grant needsPermission never becomes true.
                if (file.exists() && FileUtils.getExtSdCardFolder(activity, file.getAbsolutePath()) != null && !FileUtils.canWrite(file)) {
                    if (FileUtils.isOnExtSdCard(activity, file.getAbsolutePath())) {
                        needsPermission = !hasTreePermission;
                    }
                    if (needsPermission) {
                        break;
                    }
                }
            }
        }
        if (!needsPermission) {
            activity.dismissProgressDialog();
            activity.startDeleteTask();
            return;
        }
        MyApp.runOnUiThread(new SdCardPermissionPromptRunnable(this));
    }
}
