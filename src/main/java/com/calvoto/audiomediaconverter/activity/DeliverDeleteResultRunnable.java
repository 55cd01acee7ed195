/*
 * Sends the delete outcome to the static pending callback as a Message carrying the activity's
 * result code and path array, then clears the callback and finishes.
 */
package com.calvoto.audiomediaconverter.activity;

import android.os.Message;

class DeliverDeleteResultRunnable implements Runnable {
    public final DeleteFileActivity activity;

    public DeliverDeleteResultRunnable(DeleteFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DeleteFileActivity.DeleteCallback callback = DeleteFileActivity.pendingCallback;
        if (callback != null) {
            Message resultMsg = new Message();
            resultMsg.what = activity.resultCode;
            resultMsg.obj = activity.pathList;
            DeleteFileActivity.pendingCallback.onDeleteFinished(resultMsg);
        }
        // Cleared even when already null, so a delivered callback is not reported again.
        DeleteFileActivity.pendingCallback = null;
        activity.finish();
    }
}
