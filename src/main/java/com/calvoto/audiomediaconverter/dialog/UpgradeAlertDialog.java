/*
 * Shows an upgrade prompt and reports which button ended it. The two-argument form only fills in
 * the default title. Both buttons share one listener that launches the purchase screen for the
 * positive button before replying. Cancelling by other means replies as the negative button, and
 * the shared flag in answer keeps the reply to a single send.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.inapp.InAppPurchaseActivity;

/**
 * Tells a free user that an action needs the upgrade. The upgrade button opens the upgrade
 * screen. The reply is sent once, with what set to the button pressed; cancelling counts as
 * DialogInterface.BUTTON_NEGATIVE.
 */
public final class UpgradeAlertDialog {

    private UpgradeAlertDialog() {
    }

    public static void show(Activity activity, String message, Message reply) {
        show(activity, activity.getString(R.string.upgrade_title), message, reply);
    }

    public static void show(final Activity activity, String title, String message, final Message reply) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final boolean[] answered = {false};
        // DialogInterface passes BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2) as which, and that
        // value becomes reply.what unchanged.
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The purchase screen opens before the reply is sent.
                    InAppPurchaseActivity.launch(activity);
                }
                answer(reply, which, answered);
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.upgrade, listener)
                .setNegativeButton(R.string.cancel, listener)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back or a touch outside the dialog ends here and reports as a negative
                        // press.
                        answer(reply, DialogInterface.BUTTON_NEGATIVE, answered);
                    }
                })
                .show();
    }

    /**
     * A null reply sends nothing; a second call after the first send is ignored.
     */
    private static void answer(Message reply, int which, boolean[] answered) {
        if (reply == null || answered[0]) {
            return;
        }
        answered[0] = true;
        reply.what = which;
        reply.sendToTarget();
    }
}
