/*
 * Cancelling the dialog without a button is treated like the cancel button: result code 1 on the
 * activity's intent, then finishWithCallback.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.DialogInterface;

class DeleteDialogCancelListener implements DialogInterface.OnCancelListener {
    public final DeleteFileActivity activity;

    public DeleteDialogCancelListener(DeleteFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        DeleteFileActivity.DeleteCallback callback = DeleteFileActivity.pendingCallback;
        activity.setResultData(activity.getIntent(), 1);
        activity.finishWithCallback();
    }
}
