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
            Message mist = new Message();
            mist.what = activity.resultCode;
            mist.obj = activity.pathList;
            DeleteFileActivity.pendingCallback.onDeleteFinished(mist);
        }
        DeleteFileActivity.pendingCallback = null;
        activity.finish();
    }
}
