package com.calvoto.audiomediaconverter.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.audiomediaconverter.widget.FixedKeyboardEditText;

/**
 * Wires the save-preset dialog's buttons once it is shown, because getButton only returns them
 * after that point.
 */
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
        AlertDialog alertDialog = (AlertDialog) dialogInterface;
        // -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL.
        Button button = alertDialog.getButton(-1);
        TextView textView = alertDialog.getButton(-2);
        Button button2 = alertDialog.getButton(-3);
        button.setAllCaps(false);
        textView.setAllCaps(false);
        button2.setAllCaps(false);
        button2.setOnClickListener(new ConverterRetainOptionsClickListener(this));
        // Enabled only when the trimmed name is non-empty, checked once when the dialog appears.
        button.setEnabled(!TextUtils.isEmpty(outputNameInput.getText().toString().trim()));
        // Replacing the button's own listener stops the automatic dismiss; ConverterSavePresetClickListener dismisses the
        // dialog itself on success.
        button.setOnClickListener(new ConverterSavePresetClickListener(this, dialogInterface));
    }
}
