/*
 * Shows a confirmation dialog for deleting a list of files or content URIs, then deletes them in a
 * background AsyncTask and reports the outcome as an activity result and through the static
 * pendingCallback. initContent fills pathList and deleteFromDb from the intent extras, and
 * confirming hands control to ResolveDeletePathsRunnable. That runnable fills resolvedPaths and
 * either starts DeleteTask at once or first gets access, through a MediaStore delete request
 * answered in onActivityResult or through an SD card tree picked with treePickerLauncher.
 * DeleteTask walks resolvedPaths and may remove database records, and onPostExecute sets the
 * result and calls finishWithCallback. resolvedPaths must be filled before startDeleteTask runs.
 */
package com.calvoto.audiomediaconverter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.database.DBUtilities;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.IdUtils;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Objects;

import unnamed.CommonUtils2;
import unnamed.MiscUtils;
import unnamed.StringBuildingUtils;

public class DeleteFileActivity extends ToolBarActivity {

    /**
     * Receives the outcome as a Message once the activity ends through finishWithCallback, whose
     * runnable reads pendingCallback.
     */
    public interface DeleteCallback {
        void onDeleteFinished(Message mist);
    }

    /**
     * One static slot shared by all instances. DeliverDeleteResultRunnable delivers to it at most once
     * and then resets it to null, so a caller must set it again before each start.
     */
    public static DeleteCallback pendingCallback = null;

    /**
     * Entries exactly as passed in the "path_list" extra, either plain file paths or content URI
     * strings. resolvedPaths is index-aligned with it, and onPostExecute returns it unchanged
     * under "EXTRA_PATHS".
     */
    public String[] pathList;
    /**
     * Kept so onDestroy can cancel the task while it is still running.
     */
    public DeleteTask deleteTask;
    /**
     * Read from "delete_from_db" and false when absent; startDelete always sets it true. When set,
     * DeleteTask counts an entry whose file is already gone as deleted, and it removes the
     * database record of every plain path it counts as deleted.
     */
    public boolean deleteFromDb;
    /**
     * Mirrors the code last passed to setResult through setResultData.
     */
    public int resultCode;
    public DBUtilities dbUtilities;
    /**
     * Filled by ResolveDeletePathsRunnable with one entry per pathList index. DeleteTask walks it, so it
     * must be set before startDeleteTask.
     */
    public String[] resolvedPaths;
    /**
     * Opens the SD card tree picker; GrandSdcardWritePermissionDialog launches it.
     */
    public final ActivityResultLauncher<Intent> treePickerLauncher;

    /**
     * The launcher is registered in the constructor because registerForActivityResult must be
     * called before the activity reaches the STARTED state.
     */
    public DeleteFileActivity() {
        // Persists the permission of a picked SD card tree and checks that the tree is writable
        treePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        DeleteFileActivity activity = DeleteFileActivity.this;
                        // This local resultCode is the picker's result and is separate from the
                        // resultCode field.
                        final int resultCode = result.getResultCode();
                        if (resultCode == Activity.RESULT_OK) {
                            Intent resultIntent = result.getData();
                            if (resultIntent == null) return;
                            Uri u = resultIntent.getData();
                            if (u != null && u.getPath() != null) {
                                String p = u.getPath();
                                // Only the root of a non-primary volume is accepted. A tree path
                                // such as "/tree/ABCD-1234:" passes, while "/tree/primary:" or a
                                // subfolder such as "/tree/ABCD-1234:Music" is ignored and nothing
                                // further happens.
                                if (u.getPath().endsWith(":") && !u.getPath().contains("primary")) {
                                    try {
                                        p = u.getPath();
                                        // Persisting the read and write grant keeps it across
                                        // restarts and lets hasWritePermission find it later. If
                                        // this throws SecurityException, nothing is saved and the
                                        // callback stops.
                                        activity.getContentResolver().takePersistableUriPermission(u,
                                                Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
                                        // Saved under "tree_uri". DeleteTask and
                                        // ResolveDeletePathsRunnable read it back to reach files on this
                                        // volume.
                                        mPrefs.edit().putString("tree_uri", u.toString()).commit();
                                        p = u.getPath();
                                    } catch (SecurityException e) {
                                        return;
                                    }

                                    String treeUriString = u.toString();
                                    if (!TextUtils.isEmpty(treeUriString)) {
                                        Uri uri = null;
                                        try {
                                            uri = Uri.parse(treeUriString);
                                        } catch (Exception ignored) {
                                        }
                                        if (uri != null) {
                                            DocumentFile fromExtSd = DocumentFile.fromTreeUri(activity, uri);
                                            if (fromExtSd.canWrite()) {

                                                // Write and remove a probe file to verify write access
                                                DocumentFile tempFile = null;
                                                // Any failure to create, open or write the probe
                                                // ends the callback without starting the delete. The
                                                // finally block still removes a probe that was
                                                // created, because it also runs on these early
                                                // returns.
                                                try {
                                                    tempFile = fromExtSd.createFile("application/octet-stream", ".write_test_" + IdUtils.generateId());
                                                    if (tempFile == null) {
                                                        return;
                                                    }
                                                    OutputStream out = activity.getContentResolver().openOutputStream(tempFile.getUri());
                                                    if (out == null) {
                                                        return;
                                                    }
                                                    out.write(1);
                                                    out.flush();
                                                    out.close();
                                                } catch (Exception e) {
                                                    return;
                                                } finally {
                                                    try {
                                                        if (tempFile != null) tempFile.delete();
                                                    } catch (Exception ignored) {
                                                    }
                                                }
                                                p = u.getPath();

                                                DeleteCallback deleteCallback = DeleteFileActivity.pendingCallback;
                                                // Write access is now confirmed, so the progress
                                                // dialog is closed and DeleteTask starts over the
                                                // paths already resolved.
                                                activity.dismissProgressDialog();
                                                activity.startDeleteTask();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Returns true only when a persisted grant has exactly this Uri and carries both read and
     * write. Uri equality compares the whole string, so a child document of the tree does not
     * match. A null uri gives false without a query.
     */
    public static boolean hasWritePermission(Context context, Uri uri) {
        if (uri == null) return false;
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission != null && Objects.equals(permission.getUri(), uri) &&
                    permission.isReadPermission() && permission.isWritePermission()) return true;
        }
        return false;
    }

    /**
     * Starts the flow for one path with id as the request code. Title and message are left null,
     * so initContent falls back to the default strings. deleteFromDb is passed through as given.
     */
    public static void startDeleteForResult(Activity activity, boolean deleteFromDb, String deleted, int id) {
        activity.startActivityForResult(new Intent(activity, DeleteFileActivity.class)
                .putExtra("path_list", new String[]{deleted})
                .putExtra("title", (String) null)
                .putExtra("msg", (String) null)
                .putExtra("delete_from_db", deleteFromDb), id);
    }

    /**
     * Starts the flow for any number of paths without asking for a result. deleteFromDb is always
     * true, so database records are removed. An empty title or message falls back to the defaults
     * in initContent.
     */
    public static void startDelete(Context context, String title, String msg, String... paths) {
        context.startActivity(new Intent(context, DeleteFileActivity.class).putExtra("path_list", paths).putExtra("title", title).putExtra("msg", msg).putExtra("delete_from_db", true));
    }

    @Override
    public final void onActivityResult(int id, int resultCode, Intent data) {
        super.onActivityResult(id, resultCode, data);
        // 121 is the request code MediaStoreDeleteRequestRunnable uses for the MediaStore delete request.
        if (id == 121) {
            if (resultCode == Activity.RESULT_OK) {
                dismissProgressDialog();
                startDeleteTask();
            } else {
                setResultData(getIntent(), RESULT_FIRST_USER);
                finishWithCallback();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        DeleteTask deleteTask = this.deleteTask;
        if (deleteTask != null && deleteTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.deleteTask.cancel(true);
            this.deleteTask = null;
        }
        dismissProgressDialog();
    }

    @Override
    public final int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    /**
     * Called from onActivityResult, the tree-picker callback and ResolveDeletePathsRunnable. Each
     * of them goes through MyApp.runOnUiThread here.
     */
    public final void startDeleteTask() {
        MyApp.runOnUiThread(new StartDeleteTaskRunnable(this));
    }

    /**
     * DeliverDeleteResultRunnable always runs on the main thread. It runs at once when the caller
     * is already there and is posted otherwise, so both ResolveDeletePathsRunnable and DeleteTask
     * can call this.
     */
    public final void finishWithCallback() {
        DeliverDeleteResultRunnable finishRunnable = new DeliverDeleteResultRunnable(this);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MyApp.runOnUiThread(finishRunnable);
        } else {
            finishRunnable.run();
        }
    }

    /**
     * Keeps the resultCode field in step with the code handed to setResult, so both hold the last
     * result set.
     */
    public final void setResultData(Intent data, int resultCode) {
        this.resultCode = resultCode;
        setResult(resultCode, data);
    }

    @Override
    public final void initContent(Bundle bundle) {
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().getDecorView().setBackgroundColor(0);
        getWindow().clearFlags(2);
        Intent intent = getIntent();
        dbUtilities = new DBUtilities();
        this.pathList = intent.getStringArrayExtra("path_list");
        this.deleteFromDb = intent.getBooleanExtra("delete_from_db", false);
        setResultData(getIntent(), RESULT_CANCELED);

        // A missing or empty "path_list" leaves nothing to delete, so the activity reports
        // RESULT_OK at once without showing a dialog.
        if (this.pathList == null || this.pathList.length == 0) {
            setResultData(getIntent(), RESULT_OK);
            finishWithCallback();
            return;
        }
        String title = intent.getStringExtra("title");
        String msg = intent.getStringExtra("msg");
        // No dialog is built for an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (TextUtils.isEmpty(title)) {
            // The default title resource depends on whether one entry or several are listed.
            title = getString(this.pathList.length == 1 ? 2131951961 : 2131951962);
        }
        builder.setTitle(title);
        if (TextUtils.isEmpty(msg)) {
            // The entry count is passed both as the plural quantity and as the format argument, so
            // three paths pick the plural form with 3 filled in.
            msg = getResources().getQuantityString(2131820544, this.pathList.length, this.pathList.length);
        }
        builder.setMessage(msg);
        // The positive button starts path resolution in DeleteConfirmClickListener. The negative button
        // and cancel both end with code 1.
        builder.setPositiveButton(2131951956, new DeleteConfirmClickListener(this));
        builder.setNegativeButton(2131951788, new DeleteCancelClickListener(this));
        builder.setCancelable(true);
        builder.setOnCancelListener(new DeleteDialogCancelListener(this));
        Dialog alert = builder.create();
        alert.setOnShowListener(new DeleteButtonTintShowListener(this));
        alert.show();
    }

    /**
     * Deletes resolvedPaths off the main thread while a progress dialog shows. Its result is a
     * two-slot array holding the deleted count and the failed count.
     */
    public class DeleteTask extends AsyncTask<Void, Void, Integer[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This progress dialog is dismissed in onPostExecute or, after a cancel, in onDestroy.
            showProgressDialog(getString(2131951975));
        }

        @Override
        protected Integer[] doInBackground(Void... params) {
            Integer[] deleteCounts = new Integer[2];
            deleteCounts[0] = 0; // deleted
            deleteCounts[1] = 0; // failed
            if (isCancelled()) {
                return deleteCounts;
            }
            DeleteFileActivity activity = DeleteFileActivity.this;
            // The loop walks resolvedPaths, not pathList, so the entries it deletes are the ones
            // ResolveDeletePathsRunnable produced.
            for (String deleted : activity.resolvedPaths) {
                if (isCancelled()) {
                    return deleteCounts;
                }
                // A plain path such as "/storage/x/a.mp3" parses to a Uri with no scheme, so only
                // strings with the "content" scheme take the first branch.
                Uri uri = TextUtils.isEmpty(deleted) ? null : Uri.parse(deleted);
                boolean fileDeleted = true;

                if (uri != null && "content".equals(uri.getScheme())) {
                    // For content URIs, the result of FileUtils.deleteFile alone decides the
                    // count.
                    fileDeleted = FileUtils.deleteFile(activity, deleted);
                } else if (TextUtils.isEmpty(deleted) || !MiscUtils.fileExists(deleted)) {
                    // An empty entry always fails. A path whose file MiscUtils.fileExists reports
                    // missing fails unless deleteFromDb is set. In that case it stays true, counts
                    // as deleted and has its database record removed below.
                    if (TextUtils.isEmpty(deleted) || !activity.deleteFromDb) {
                        fileDeleted = false;
                    }
                } else {
                    boolean deleteDfSuccess = false;
                    if (!TextUtils.isEmpty(deleted) && MiscUtils.fileExists(deleted)) {
                        File file = new File(deleted);
                        String docPath = file.getAbsolutePath();
                        // The result of this direct delete is not used. Success is judged
                        // afterwards by whether the file still exists and, if it does, by deleting
                        // it through the stored SD card tree.
                        FileUtils.deleteFile(activity, docPath);

                        final String prefKey = "tree_uri";
                        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
                        // This is the tree picked in treePickerLauncher's callback. Without one, a
                        // file that survives the direct delete is counted as failed.
                        final String treeUriString = mPrefs.getString(prefKey, null);

                        DocumentFile document = null;
                        if (treeUriString != null) {
                            Uri treeUri = Uri.parse(treeUriString);
                            if (treeUri != null) {
                                try {
                                    String path = file.getCanonicalPath();
                                    // The tree document id is split at ':'. For example
                                    // "ABCD-1234:Music" gives mStorageId "ABCD-1234" and, further
                                    // on, the sub path "Music".
                                    String[] storageIds = DocumentsContract.getTreeDocumentId(treeUri).split(":");
                                    String mStorageId = storageIds.length > 0 ? storageIds[0] : null;
                                    String mExtRootPath = null;

                                    // Find the root path of the storage volume the tree belongs to
                                    try {
                                        StorageManager sm = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
                                        Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
                                        // The volume list and its getUuid, getPath and isPrimary
                                        // accessors are reached by reflection. Any exception
                                        // leaves mExtRootPath null, so the fallback below is used.
                                        Method getVolumeList = sm.getClass().getMethod("getVolumeList");
                                        Method getUuid = storageVolumeClazz.getMethod("getUuid");
                                        Method getPath = storageVolumeClazz.getMethod("getPath");
                                        Method isPrimary = storageVolumeClazz.getMethod("isPrimary");
                                        Object result = getVolumeList.invoke(sm);
                                        final int length = Array.getLength(result);
                                        for (int i = 0; i < length; i++) {
                                            Object storageVolumeElement = Array.get(result, i);
                                            String uuid = (String) getUuid.invoke(storageVolumeElement);
                                            String rootPath = (String) getPath.invoke(storageVolumeElement);
                                            // The primary volume matches the id "primary", and any
                                            // other volume matches when its UUID equals the id.
                                            // The first match in the list wins.
                                            if (((Boolean) isPrimary.invoke(storageVolumeElement)).booleanValue() && "primary".equals(mStorageId)) {
                                                mExtRootPath = (String) getPath.invoke(storageVolumeElement);
                                                break;
                                            } else {
                                                if (uuid != null && uuid.equals(mStorageId)) {
                                                    mExtRootPath = (String) getPath.invoke(storageVolumeElement);
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    // Builds the folder the tree covers. Volume path
                                    // "/storage/ABCD-1234" with id "ABCD-1234:Music" gives
                                    // "/storage/ABCD-1234/Music".
                                    if (mExtRootPath != null) {
                                        String separator = File.separator;
                                        if (mExtRootPath.endsWith(separator)) {
                                            mExtRootPath = CommonUtils2.dropSuffix(1, 0, mExtRootPath);
                                        }
                                        String[] dirs = DocumentsContract.getTreeDocumentId(treeUri).split(":");
                                        String subPath = (dirs.length < 2 || dirs[1] == null) ? separator : dirs[1];
                                        if (subPath.endsWith(separator)) {
                                            subPath = CommonUtils2.dropSuffix(1, 0, subPath);
                                        }
                                        if (subPath.length() > 0) {
                                            if (subPath.startsWith(separator)) {
                                                mExtRootPath = mExtRootPath.concat(subPath);
                                            } else {
                                                mExtRootPath = StringBuildingUtils.concatThreeStrings(mExtRootPath, separator, subPath);
                                            }
                                        }
                                    }
                                    // The root counts only if the canonical file path lies under
                                    // it. Otherwise FileUtils.getExtSdCardFolder supplies one.
                                    if (mExtRootPath == null || !path.startsWith(mExtRootPath)) {
                                        mExtRootPath = null;
                                    }
                                    if (mExtRootPath == null) {
                                        mExtRootPath = FileUtils.getExtSdCardFolder(activity, file.getAbsolutePath());
                                    }
                                    if (mExtRootPath != null) {
                                        // Walk the tree down to the file, creating missing parts
                                        String relativePath = path.substring(mExtRootPath.length() + 1);
                                        document = DocumentFile.fromTreeUri(activity, treeUri);
                                        String[] pathPieces = relativePath.split("\\/");
                                        for (int i = 0; i < pathPieces.length && document != null; i++) {
                                            String piece = pathPieces[i];
                                            DocumentFile child = document.findFile(piece);
                                            if (child == null) {
                                                // Missing directories are created with createDirectory and a
                                                // missing last piece is created as a file. The walk
                                                // stops once any step gives null.
                                                if (i < pathPieces.length - 1) {
                                                    document = document.createDirectory(piece);
                                                } else {
                                                    document = document.createFile("image", piece);
                                                }
                                            } else {
                                                document = child;
                                            }
                                        }
                                    } else {
                                        document = null;
                                    }
                                } catch (IOException ignored) {
                                }
                            }
                        }
                        // A file that is already gone counts as success. A file that still exists
                        // needs a resolved DocumentFile whose delete succeeds, and only then is
                        // AppUtils.scanMediaFile run for the path.
                        if (file.exists()) {
                            if (document != null) {
                                deleteDfSuccess = document.delete();
                            }
                        } else {
                            deleteDfSuccess = true;
                        }
                        if (!deleteDfSuccess) {
                            fileDeleted = false;
                        } else {
                            AppUtils.scanMediaFile(activity, deleted);
                        }
                    } else {
                        fileDeleted = true;
                    }
                }


                // Only plain paths reach the database delete; content URIs are counted without
                // touching the database.
                if (fileDeleted) {
                    if (uri != null && "content".equals(uri.getScheme())) {
                        deleteCounts[0] = deleteCounts[0] + 1;
                    } else if (!TextUtils.isEmpty(deleted)) {
                        if (activity.deleteFromDb) {
                            activity.dbUtilities.deleteRecordByPath(deleted);
                        }
                        deleteCounts[0] = deleteCounts[0] + 1;
                    } else {
                        deleteCounts[1] = deleteCounts[1] + 1;
                    }
                } else {
                    deleteCounts[1] = deleteCounts[1] + 1;
                }
            }

            return deleteCounts;
        }

        @Override
        protected void onPostExecute(Integer[] counts) {
            super.onPostExecute(counts);
            // A cancelled task sets no result and does not finish the activity.
            if (isCancelled()) {
                return;
            }
            DeleteFileActivity activity = DeleteFileActivity.this;
            activity.dismissProgressDialog();
            if (activity.resolvedPaths.length == 1) {
                String path = activity.resolvedPaths[0];
                String deletedPath = path;
                Uri uri = TextUtils.isEmpty(deletedPath) ? null : Uri.parse(deletedPath);
                if (counts[0] == 1) {
                    if (uri != null && "content".equals(uri.getScheme())) {
                        AppUtils.showToast(activity.getApplicationContext(), 2131951974, true);
                        activity.setResultData(activity.getIntent().putExtra("EXTRA_PATHS", activity.pathList), RESULT_OK);
                    } else if (!TextUtils.isEmpty(deletedPath)) {
                        AppUtils.showToast(activity.getApplicationContext(), 2131951974, true);
                        activity.setResultData(activity.getIntent().putExtra("EXTRA_PATHS", activity.pathList), RESULT_OK);
                    }
                } else {
                    activity.setResultData(activity.getIntent().putExtra("EXTRA_PATHS", activity.pathList), RESULT_CANCELED);
                }
                activity.finishWithCallback();
                return;
            }
            AppUtils.showToast(activity.getApplicationContext(), 2131951993, true);
            activity.setResultData(activity.getIntent().putExtra("EXTRA_PATHS", activity.pathList), RESULT_OK);
            activity.finishWithCallback();
        }
    }
}
