/*
 * Wires up the output-name dialog once it is shown, because getButton returns the buttons only
 * after the dialog is created. The listener keeps the dialog, its text field and the
 * OutputSettingsActivity listener that built them, and passes itself to the three button handlers
 * so they can reach these shared parts.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.audiomediaconverter.widget.FixedKeyboardEditText;

class OutputNameShowListener implements DialogInterface.OnShowListener {
    public final OutputSettingsActivity.OnChangeOutFNameClickListener listener;
    public final AlertDialog dialog;
    public final FixedKeyboardEditText text;

    public OutputNameShowListener(final OutputSettingsActivity.OnChangeOutFNameClickListener listener, final AlertDialog dialog, final FixedKeyboardEditText text) {
        this.listener = listener;
        this.dialog = dialog;
        this.text = text;
    }

    // android.content.DialogInterface$OnShowListener
    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        // -1, -2 and -3 are DialogInterface's BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL.
        final View positiveButton = this.dialog.getButton(-1);
        final View negativeButton = this.dialog.getButton(-2);
        final View neutralButton = this.dialog.getButton(-3);
        // Sets the button's starting state from the prefilled text; OutputNameTextWatcher then
        // keeps it current while the user types. Replacing the click listeners stops the dialog
        // from closing on its own, so each handler dismisses it itself.
        positiveButton.setEnabled(!TextUtils.isEmpty(this.text.getText().toString().trim()));
        positiveButton.setOnClickListener(new OutputNameSaveClickListener(this));
        negativeButton.setOnClickListener(new OutputNameCancelClickListener(this));
        neutralButton.setOnClickListener(new OutputNameChangeFolderClickListener(this));
    }
}
