/*
 * Recolours the delete dialog's positive button with a colour resource once the dialog is shown,
 * because the button exists only from then on.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

class DeleteButtonTintShowListener implements DialogInterface.OnShowListener {
    public final DeleteFileActivity activity;

    public DeleteButtonTintShowListener(DeleteFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        TextView button = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        // getButton returns null when no positive button was set, so the tint is then skipped.
        if (button != null) {
            button.setTextColor(activity.getColor(2131099743));
        }
    }
}
