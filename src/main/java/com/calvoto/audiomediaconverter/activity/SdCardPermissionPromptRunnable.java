/*
 * Shows the SD-card write-permission prompt for a delete request. It uses the DeleteFileActivity
 * held by its ResolveDeletePathsRunnable parent, closes that activity's progress dialog and opens
 * the prompt with a plural message counting the paths. The reply comes back as a Message to a
 * main-looper Handler whose callback is SdCardPermissionReplyCallback, which decides whether
 * deletion starts.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.calvoto.audiomediaconverter.dialog.GrandSdcardWritePermissionDialog;

class SdCardPermissionPromptRunnable implements Runnable {
    public final ResolveDeletePathsRunnable parent;

    public SdCardPermissionPromptRunnable(ResolveDeletePathsRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Object[] formatArgs = new Object[1];
        DeleteFileActivity activity = parent.activity;
        activity.dismissProgressDialog();
        String title = activity.getString(2131952627);
        Resources resources = activity.getResources();
        String[] pathList = activity.pathList;
        // The path count picks the plural form and also fills the single format argument, so five
        // paths give the plural text with 5 in it.
        formatArgs[0] = Integer.valueOf(pathList.length);
        GrandSdcardWritePermissionDialog.showWritePermissionDialog(activity, title, resources.getQuantityString(2131820549, pathList.length, formatArgs), new Handler(Looper.getMainLooper(), new SdCardPermissionReplyCallback(activity)).obtainMessage());
    }
}
