/*
 * Shows an AlertDialog asking the DeleteFileActivity user for SD card write access. Only the
 * failure paths use the reply Message: the Cancel button, dismissing by back or an outside tap,
 * and a picker that cannot open. On success, the result is handled through the activity's
 * treePickerLauncher and no reply is sent from here.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.DeleteFileActivity;

/**
 * Asks for write access to the SD card before a delete. Grant opens the tree picker through
 * DeleteFileActivity.treePickerLauncher, whose callback persists the tree and goes on with the
 * delete. Cancel, or a picker that cannot open, replies with what = Activity.RESULT_FIRST_USER.
 */
public final class GrandSdcardWritePermissionDialog {

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private GrandSdcardWritePermissionDialog() {
    }

    public static void showWritePermissionDialog(final DeleteFileActivity activity, String title, String message,
                                                 final Message reply) {
        // A finishing or destroyed activity gets no dialog and no reply.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.grant, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The result goes to the launcher registered on the activity, not to
                            // this dialog.
                            activity.treePickerLauncher.launch(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE));
                        } catch (ActivityNotFoundException e) {
                            reply.what = Activity.RESULT_FIRST_USER;
                            reply.sendToTarget();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A button press dismisses the dialog but does not cancel it, so the
                        // cancel listener below does not also send this Message.
                        reply.what = Activity.RESULT_FIRST_USER;
                        reply.sendToTarget();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back or a tap outside cancels the dialog, and that path sends the same
                        // RESULT_FIRST_USER reply as Cancel.
                        reply.what = Activity.RESULT_FIRST_USER;
                        reply.sendToTarget();
                    }
                })
                .show();
    }
}
