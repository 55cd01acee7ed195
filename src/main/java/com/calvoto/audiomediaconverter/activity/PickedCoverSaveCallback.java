/*
 * Finishes a cover save started from a picked image. Either way it dismisses
 * OutputSettingsActivity's progress dialog and opens the cover preview sheet, passing a message
 * obtained from the activity's messageHandler.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.calvoto.audiomediaconverter.dialog.CoverPreviewSheetDialog;
import com.calvoto.audiomediaconverter.tasks.SaveCoverTask;
import com.ipaulpro.afilechooser.utils.FileUtils;

class PickedCoverSaveCallback implements SaveCoverTask.Callback {
    /**
     * Read only by onError, which falls back to the picked item's URI.
     */
    public final Intent intent;
    public final OutputSettingsActivity activity;

    public PickedCoverSaveCallback(OutputSettingsActivity outputSettingsActivity, Intent intent) {
        this.activity = outputSettingsActivity;
        this.intent = intent;
    }

    @Override
    public void onError() {
        this.activity.dismissProgressDialog();
        // If saving fails, the preview uses the picked item's path as resolved by FileUtils.getPath.
        // Nothing opens when that path is empty.
        String path = FileUtils.getPath(this.activity, this.intent.getData());
        if (!TextUtils.isEmpty(path)) {
            CoverPreviewSheetDialog.show(this.activity, path, false, this.activity.messageHandler.obtainMessage());
        }
    }

    @Override
    public final void onSaved(String path) {
        this.activity.dismissProgressDialog();
        // On success the preview shows the saved copy found at the returned path.
        CoverPreviewSheetDialog.show(this.activity, path, false, this.activity.messageHandler.obtainMessage());
    }
}
