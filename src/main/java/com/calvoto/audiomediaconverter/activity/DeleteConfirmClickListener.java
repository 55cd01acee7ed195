/*
 * Confirms deletion. With paths present, it shows a plural progress message and resolves them on a
 * background thread; a null or empty path list finishes at once with result -1.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.DialogInterface;

import com.calvoto.audiomediaconverter.MyApp;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    public final DeleteFileActivity activity;

    public DeleteConfirmClickListener(DeleteFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.pathList != null) {
            if (0 != activity.pathList.length) {
                // The path count both picks the plural form and fills its format argument, e.g. 3
                // paths give 3 in both roles.
                activity.showProgressDialog(activity.getResources().getQuantityString(2131820552, activity.pathList.length, new Object[]{Integer.valueOf(activity.pathList.length)}));
                MyApp.runOnBackground(new ResolveDeletePathsRunnable(activity));
                // Returning keeps the immediate finish below from running while background work is
                // pending.
                return;
            }
        }
        activity.setResultData(activity.getIntent(), -1);
        activity.finishWithCallback();
    }
}
