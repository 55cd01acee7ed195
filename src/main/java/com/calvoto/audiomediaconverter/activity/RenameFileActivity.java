/*
 * Shows a rename dialog for the file named by the "path" extra, renames it on a background task
 * and reports the outcome. initContent checks the path and builds the dialog. The positive button
 * checks the new name. It then either starts RenameTask directly or, on Android 11 and later when
 * the file is not writable, first asks MediaStore for write access with request code 10;
 * onActivityResult handles the answer. RenameTask updates the MediaStore row or moves the file on
 * disk, records the new path in the database and stores the result through setResultData. finish
 * passes that stored result to the static callback and then clears it.
 */
package com.calvoto.audiomediaconverter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.database.DBUtilities;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.helper.SimpleTextWatcher;
import com.calvoto.audiomediaconverter.widget.CheckableLinearLayout;
import com.calvoto.audiomediaconverter.widget.FixedKeyboardEditText;
import com.ipaulpro.afilechooser.utils.AndroidVersions;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.Collections;

import unnamed.CommonUtils2;
import unnamed.StringBuildingUtils;

public class RenameFileActivity extends ToolBarActivity {

    public DBUtilities database;
    public String sourcePath;
    /**
     * Set by the rename button before any RenameTask starts; the task reads it as the destination
     * and returns false while it is null.
     */
    public File targetFile;
    public RenameTask renameTask;
    public CheckableLinearLayout extensionToggle;

    /**
     * Holds the intent last passed to setResultData, so finish can hand its extras to the
     * callback.
     */
    public Intent resultIntent;

    public int resultCode;
    /**
     * Static, so it outlives the activity instance; finish clears it after one delivery, so a
     * later launch gets no callback unless it is set again.
     */
    public static RenameCallback callback;

    public RenameFileActivity() {
    }

    @Override
    public final void finish() {
        // The message's what carries the stored result code and obj the extras of the stored
        // result intent.
        if (callback != null) {
            Message message = new Message();
            message.what = resultCode;
            message.obj = resultIntent.getExtras();
            callback.onRenameResult(message);
        }

        callback = null;
        super.finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the MediaStore write request
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                renameTask = new RenameTask(extensionToggle.checked);
                renameTask.execute();
            } else {
                AppUtils.showToast(getApplicationContext(), R.string.rename_failed, true);
                setResultData(getIntent(), Activity.RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Only a running task is cancelled, so its completion callback does not act on a destroyed
        // activity.
        if (renameTask != null && renameTask.getStatus() == AsyncTask.Status.RUNNING) {
            renameTask.cancel(true);
            renameTask = null;
        }

        dismissProgressDialog();
    }

    @Override
    public final int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    public final void setResultData(Intent intent, int resultCode) {
        this.resultCode = resultCode;
        this.resultIntent = intent;
        setResult(resultCode, intent);
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        // A fully transparent window (colour value 0) leaves only the dialog visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        database = new DBUtilities();
        Intent sourceIntent = getIntent();
        sourcePath = sourceIntent.getStringExtra("path");

        // Sets cancelled as the default result, so every exit before a successful rename,
        // including the dialog's cancel paths, reports RESULT_CANCELED.
        setResultData(getIntent(), Activity.RESULT_CANCELED);

        // An empty extra, or a path that no longer exists, ends the activity at once without
        // showing the dialog.
        if (TextUtils.isEmpty(sourcePath) || !new File(sourcePath).exists()) {
            setResultData(getIntent(), Activity.RESULT_CANCELED);
            finish();
        } else {
            String path = sourcePath;
            String extension = FileUtils.getExtension(path);
            String baseName = FileUtils.getBaseName(path);
            File parentFile = new File(path).getParentFile();

            View renameView = LayoutInflater.from(this).inflate(R.layout.layout_rename_file, null);
            extensionToggle = renameView.findViewById(R.id.toggleExtension);

            extensionToggle.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    extensionToggle.toggle();
                }
            });

            // Unchecked by default, so RenameTask gets updateTitle false unless the user taps the
            // toggle.
            extensionToggle.setChecked(false);

            final FixedKeyboardEditText text = renameView.findViewById(R.id.input);

            text.setText(baseName);
            if (!TextUtils.isEmpty(baseName)) {
                // Selecting the whole base name lets typing replace it. The extension is kept
                // apart and appended on confirm.
                text.setSelection(0, baseName.length());
            }

            text.requestFocusAndShowKeyboard();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.menu_rename);
            builder.setView(renameView);
            // The listener is null here and attached in onShow. A listener set on the builder
            // would dismiss the dialog on every tap, even when validation fails.
            builder.setPositiveButton(R.string.menu_rename, null);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    finish();
                }
            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public final void onCancel(DialogInterface dialogInterface) {
                    finish();
                }
            });

            builder.setCancelable(true);

            final Dialog dialog = builder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public final void onShow(final DialogInterface dialogInterface) {
                    // -1 is DialogInterface.BUTTON_POSITIVE.
                    final Button button = ((AlertDialog) dialogInterface).getButton(-1);
                    if (button == null) {
                        return;
                    }

                    // The button starts disabled. The watcher enables it only for a non-blank
                    // trimmed name that differs from the original base name. For example, with
                    // original "song", typing " song " leaves it disabled.
                    button.setEnabled(false);
                    SimpleTextWatcher watcher = new SimpleTextWatcher() {
                        @Override
                        public final void afterTextChanged(Editable s) {
                            String fileName = s.toString().trim();
                            boolean isEnableRenameButton = !TextUtils.isEmpty(fileName)
                                    && !TextUtils.equals(baseName, s.toString().trim());
                            button.setEnabled(isEnableRenameButton);
                        }
                    };
                    text.addTextChangedListener(watcher);
                    button.setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public final void doClick(final View v) {
                            String baseName = text.getText().toString().trim();
                            String fileName = StringBuildingUtils.newBuilderWith(baseName).append(extension).toString();
                            // The name is accepted only if sanitizeFileName leaves it unchanged.
                            // Any character the sanitizer would alter is reported as illegal
                            // rather than silently replaced.
                            if (fileName.equals(FileUtils.sanitizeFileName(fileName))) {
                                // The target keeps the original parent directory and extension. An
                                // existing file there blocks the rename and leaves the dialog open
                                // for another try.
                                targetFile = new File(parentFile, CommonUtils2.joinStrings(baseName, extension));
                                if (targetFile.exists()) {
                                    AppUtils.showToast(getApplicationContext(), R.string.rename_file_exists, true);
                                } else {
                                    AppUtils.dismissSafely((AlertDialog) dialogInterface);
                                    // On Android 11 and later, a file this app cannot write
                                    // directly is renamed through its MediaStore content URI;
                                    // without a URI the activity closes with the default cancelled
                                    // result.
                                    if (AndroidVersions.isAndroid11OrHigher && !FileUtils.canWrite(new File(path))) {

                                        Uri uri = FileUtils.getContentUri(RenameFileActivity.this, sourcePath);
                                        if (uri == null) {
                                            finish();
                                            return;
                                        }

                                        // If write access to the URI is already granted, the
                                        // rename starts right away. Otherwise createWriteRequest
                                        // asks the user, and the answer arrives in
                                        // onActivityResult with request code 10.
                                        if (checkUriPermission(uri, Binder.getCallingPid(), Binder.getCallingUid(),
                                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                                                == PackageManager.PERMISSION_GRANTED) {
                                            renameTask = new RenameTask(extensionToggle.checked);
                                            renameTask.execute();
                                        } else {
                                            PendingIntent pi = MediaStore.createWriteRequest(getContentResolver(),
                                                    Collections.singleton(uri));
                                            try {
                                                startIntentSenderForResult(pi.getIntentSender(),
                                                        10,
                                                        null, 0, 0, 0);
                                            } catch (IntentSender.SendIntentException e) {
                                                // If the system cannot launch the request, the
                                                // activity closes with the cancelled result stored
                                                // at start.
                                                finish();
                                            }
                                        }
                                    } else {
                                        renameTask = new RenameTask(extensionToggle.checked);
                                        renameTask.execute();
                                    }
                                }
                            } else {
                                AppUtils.showToast(getApplicationContext(), R.string.rename_file_illegal_characters_error,
                                        true);
                            }
                        }
                    });
                }
            });
            // The dialog is not shown on an activity that is already finishing.
            if (!isFinishing()) {
                dialog.show();
            }
        }

    }

    /**
     * Called once per finish. The message's what is the result code and obj is the result extras,
     * which hold old_path and new_path after a success.
     */
    public interface RenameCallback {
        void onRenameResult(Message message);
    }

    /**
     * Runs the rename off the main thread behind a progress dialog. Its Boolean result decides the
     * toast and the stored result before the activity finishes.
     */
    public class RenameTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * When true, the Android 11 and later branch also sets the MediaStore TITLE to the new
         * base name; the direct-file branch ignores it.
         */
        public final boolean updateTitle;

        public RenameTask(boolean updateTitle) {
            this.updateTitle = updateTitle;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(getString(R.string.renaming));
        }

        @Override
        public final Boolean doInBackground(Void... params) {
            if (isCancelled()) {
                return Boolean.FALSE;
            } else if (targetFile != null && !TextUtils.isEmpty(sourcePath)) {
                File sourceFile = new File(sourcePath);
                boolean result = false;
                if (AndroidVersions.isAndroid11OrHigher) {
                    Uri uri = FileUtils.getContentUri(RenameFileActivity.this, sourcePath);
                    if (uri == null) {
                        return Boolean.FALSE;
                    }

                    ContentResolver resolver = getContentResolver();
                    // Marks this file pending.
                    ContentValues values = new ContentValues();
                    // The row is first marked pending; if that update throws, the task returns
                    // false before the name is touched.
                    values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                    try {
                        resolver.update(uri, values, null, null);
                    } catch (Exception e) {
                        return Boolean.FALSE;
                    }

                    String displayName = FileUtils.getFileName(targetFile.getAbsolutePath());
                    values.clear();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
                    if (updateTitle) {
                        values.put(MediaStore.MediaColumns.TITLE, FileUtils.getBaseName(displayName));
                    }

                    // Clears the pending flag.
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    try {
                        // Success means at least one row changed; an exception counts as failure.
                        result = resolver.update(uri, values, null, null) > 0;
                    } catch (Exception e) {
                        result = false;
                    }
                    // On failure, a separate update clears IS_PENDING so the row is not left
                    // marked pending. Errors from that update are ignored.
                    if (!result) {
                        values.clear();
                        values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                        try {
                            resolver.update(uri, values, null, null);
                        } catch (Exception ignored) {
                        }
                    }

                    if (result) {
                        // The database path is changed from the old absolute path to the new one
                        // only after the MediaStore update succeeded.
                        database.updatePath(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath());
                        return Boolean.TRUE;
                    } else {
                        return Boolean.FALSE;
                    }
                } else {
                    String fromPath = sourceFile.getAbsolutePath();
                    String toPath = targetFile.getAbsolutePath();
                    if (!TextUtils.isEmpty(fromPath) && !TextUtils.isEmpty(toPath)) {
                        // Try a direct rename first, then the helper fallback
                        String realPath = FileUtils.getPath(RenameFileActivity.this, Uri.parse(fromPath));
                        if (!TextUtils.isEmpty(realPath)) {
                            result = new File(realPath).renameTo(new File(toPath));
                        }
                        if (!result) {
                            result = FileUtils.copyFile(RenameFileActivity.this, fromPath, toPath);
                            if (result) {
                                FileUtils.deleteFile(RenameFileActivity.this, fromPath);
                            }
                        }
                    }

                    if (result) {
                        database.updatePath(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath());
                        // In this branch MediaStore was not updated directly, so the new path is
                        // scanned for the media index.
                        AppUtils.scanMediaFile(getApplicationContext(), targetFile.getAbsolutePath());
                        return Boolean.TRUE;
                    } else {
                        return Boolean.FALSE;
                    }
                }
            } else {
                return Boolean.FALSE;

            }
        }

        @Override
        public final void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (isCancelled()) {
                return;
            }

            dismissProgressDialog();
            if (Boolean.TRUE == result) {
                AppUtils.showToast(getApplicationContext(), R.string.rename_success, true);

                // On success, the launching intent gets old_path and new_path extras. That intent
                // becomes both the activity result and what finish passes to the callback.
                setResultData(getIntent()
                        .putExtra("old_path", sourcePath)
                        .putExtra("new_path", targetFile.getAbsolutePath()), Activity.RESULT_OK);
            } else {
                AppUtils.showToast(getApplicationContext(), R.string.rename_failed, true);
                setResultData(getIntent(), Activity.RESULT_CANCELED);
            }

            finish();
        }
    }
}
