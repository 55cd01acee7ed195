/*
 * Sets up the save-preset dialog once it is shown. All three buttons lose all-caps styling. The
 * neutral button opens the retain-options chooser, and the positive button saves the preset; it is
 * enabled only when the name field holds non-blank text. The same retainOptions array object is
 * handed to both paths, so the chooser and the save step see the same flags.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.audiomediaconverter.widget.FixedKeyboardEditText;

class ConverterSavePresetShowListener implements DialogInterface.OnShowListener {


    ConverterSavePresetShowListener(ConverterActivity activity, boolean[] retainOptions, FixedKeyboardEditText outputNameInput) {
        this.activity = activity;
        this.retainOptions = retainOptions;
        this.outputNameInput = outputNameInput;
    }

    final ConverterActivity activity;

    final FixedKeyboardEditText outputNameInput;

    final boolean[] retainOptions;

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The cast needs the dialog to be an appcompat AlertDialog; its buttons can only be
        // fetched now that it is showing.
        AlertDialog alertDialog = (AlertDialog) dialogInterface;
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        TextView negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button neutralButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        positiveButton.setAllCaps(false);
        negativeButton.setAllCaps(false);
        neutralButton.setAllCaps(false);
        neutralButton.setOnClickListener(new ConverterRetainOptionsClickListener(this));
        positiveButton.setEnabled(!TextUtils.isEmpty(outputNameInput.getText().toString().trim()));
        // Replacing the button's own listener stops the automatic dismiss; ConverterSavePresetClickListener dismisses the
        // dialog itself on success.
        positiveButton.setOnClickListener(new ConverterSavePresetClickListener(this, dialogInterface));
    }
}
