package com.calvoto.audiomediaconverter.activity;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.calvoto.audiomediaconverter.dialog.GrandSdcardWritePermissionDialog;

class DeleteFileActivity$6$2 implements Runnable {
    public final DeleteFileActivity$6 parent;

    public DeleteFileActivity$6$2(DeleteFileActivity$6 parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Object[] formatArgs = new Object[1];
        DeleteFileActivity activity = parent.activity;
        activity.dismissProgressDialog();
        String string = activity.getString(2131952627);
        Resources resources = activity.getResources();
        String[] pathList = activity.pathList;
        formatArgs[0] = Integer.valueOf(pathList.length);
        GrandSdcardWritePermissionDialog.showWritePermissionDialog(activity, string, resources.getQuantityString(2131820549, pathList.length, formatArgs), new Handler(Looper.getMainLooper(), new DeleteFileActivity$8(activity)).obtainMessage());
    }
}
