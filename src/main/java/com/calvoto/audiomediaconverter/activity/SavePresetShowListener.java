/*
 * Sets up the save-preset AlertDialog once it is shown, when its buttons exist. It wires the
 * neutral button to SavePresetRetainClickListener and the positive button to
 * SavePresetClickListener, and both read the fields held here.
 */
package com.calvoto.audiomediaconverter.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.audiomediaconverter.model.OutputInfoHolder;
import com.calvoto.audiomediaconverter.widget.FixedKeyboardEditText;

class SavePresetShowListener implements DialogInterface.OnShowListener {
    public final Activity activity;
    public final boolean[] keepFlags;
    public final FixedKeyboardEditText nameInput;
    public final OutputInfoHolder holder;

    public SavePresetShowListener(Activity activity, boolean[] keepFlags, FixedKeyboardEditText nameInput, OutputInfoHolder holder) {
        this.activity = activity;
        this.keepFlags = keepFlags;
        this.nameInput = nameInput;
        this.holder = holder;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = (AlertDialog) dialogInterface;
        // Indices -1, -2 and -3 are DialogInterface's positive, negative and neutral buttons.
        Button positiveButton = alertDialog.getButton(-1);
        TextView negativeButton = alertDialog.getButton(-2);
        Button neutralButton = alertDialog.getButton(-3);
        positiveButton.setAllCaps(false);
        negativeButton.setAllCaps(false);
        neutralButton.setAllCaps(false);
        neutralButton.setOnClickListener(new SavePresetRetainClickListener(this));
        // The button is enabled only when the trimmed name is non-empty at show time, so a name of
        // only spaces leaves it disabled.
        positiveButton.setEnabled(!TextUtils.isEmpty(this.nameInput.getText().toString().trim()));
        // Setting the listener on the button itself replaces AlertDialog's dismiss on click. The
        // dialog then stays open until SavePresetClickListener dismisses it.
        positiveButton.setOnClickListener(new SavePresetClickListener(this, dialogInterface));
    }
}
