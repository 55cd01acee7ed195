package com.calvoto.audiomediaconverter.activity;

import android.content.DialogInterface;

class DeleteFileActivity$2 implements DialogInterface.OnCancelListener {
    public final DeleteFileActivity activity;

    public DeleteFileActivity$2(DeleteFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        DeleteFileActivity.DeleteCallback callback = DeleteFileActivity.pendingCallback;
        activity.setResultData(activity.getIntent(), 1);
        activity.finishWithCallback();
    }
}
