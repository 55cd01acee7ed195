/*
 * Takes over the three buttons of the output-name dialog once it is shown: positive saves the
 * name, negative cancels, and neutral opens settings. Each button gets a listener that holds this
 * object, and through it reaches the dialog, the text field and the owning activity.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.audiomediaconverter.widget.FixedKeyboardEditText;

class ConverterOutputNameShowListener implements DialogInterface.OnShowListener {


    ConverterOutputNameShowListener(ConverterActivity.OnChangeOutFNameClickListener listener, AlertDialog dialog, FixedKeyboardEditText text) {
        this.listener = listener;
        this.dialog = dialog;
        this.text = text;
    }

    final AlertDialog dialog;

    final ConverterActivity.OnChangeOutFNameClickListener listener;

    final FixedKeyboardEditText text;

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // AlertDialog buttons exist only after the dialog is shown, which is why this wiring runs
        // in onShow.
        View positiveButton = dialog.getButton(
                AlertDialog.BUTTON_POSITIVE);
        View negativeButton = dialog.getButton(
                AlertDialog.BUTTON_NEGATIVE);
        View neutralButton = dialog.getButton(
                AlertDialog.BUTTON_NEUTRAL);
        // Save starts disabled for a blank name; for example "  " trims to "" and disables it.
        positiveButton.setEnabled(!TextUtils.isEmpty(text.getText().toString().trim()));
        positiveButton.setOnClickListener(new ConverterOutputNameSaveClickListener(this));
        negativeButton.setOnClickListener(new ConverterOutputNameCancelClickListener(this));
        neutralButton.setOnClickListener(new ConverterOutputNameSettingsClickListener(this));
    }
}
