/*
 * Receives the permission prompt's answer for a DeleteFileActivity, either starting deletion or
 * finishing with the answer code as the result.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SdCardPermissionReplyCallback implements Handler.Callback {
    public final DeleteFileActivity activity;

    public SdCardPermissionReplyCallback(DeleteFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        int what = message.what;
        // -1 matches Activity.RESULT_OK, so deletion starts. Any other code is stored through
        // setResultData before the activity finishes.
        if (what == -1) {
            activity.dismissProgressDialog();
            activity.startDeleteTask();
        } else {
            Intent intent = activity.getIntent();
            activity.setResultData(intent, what);
            activity.finishWithCallback();
        }
        // Returning true marks the message as handled by this callback.
        return true;
    }
}
