/*
 * Handles the dialog's cancel button by storing result code 1 on the activity's own intent and
 * leaving through finishWithCallback.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.DialogInterface;

class DeleteCancelClickListener implements DialogInterface.OnClickListener {
    public final DeleteFileActivity activity;

    public DeleteCancelClickListener(DeleteFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeleteFileActivity.DeleteCallback callback = DeleteFileActivity.pendingCallback;
        activity.setResultData(activity.getIntent(), 1);
        activity.finishWithCallback();
    }
}
