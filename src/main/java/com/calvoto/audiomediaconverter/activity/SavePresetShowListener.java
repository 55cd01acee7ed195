package com.calvoto.audiomediaconverter.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.audiomediaconverter.model.OutputInfoHolder;
import com.calvoto.audiomediaconverter.widget.FixedKeyboardEditText;

/**
 * Show listener for the save-preset dialog. Button handlers are set here, after the dialog is
 * shown, so that positive and neutral clicks don't dismiss the dialog automatically.
 */
class SavePresetShowListener implements DialogInterface.OnShowListener {
    public final Activity activity;
    public final boolean[] keepFlags;
    public final FixedKeyboardEditText nameInput;
    public final OutputInfoHolder holder;

    public SavePresetShowListener(Activity activity, boolean[] zArr, FixedKeyboardEditText fixedKeyboardEditText, OutputInfoHolder outputInfoHolder) {
        this.activity = activity;
        this.keepFlags = zArr;
        this.nameInput = fixedKeyboardEditText;
        this.holder = outputInfoHolder;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = (AlertDialog) dialogInterface;
        // -1, -2 and -3 are the positive, negative and neutral buttons.
        Button button = alertDialog.getButton(-1);
        TextView button2 = alertDialog.getButton(-2);
        Button button3 = alertDialog.getButton(-3);
        button.setAllCaps(false);
        button2.setAllCaps(false);
        button3.setAllCaps(false);
        button3.setOnClickListener(new SavePresetRetainClickListener(this));
        // Save is enabled only when the name is not blank after trimming. This is checked once,
        // when the dialog shows.
        button.setEnabled(!TextUtils.isEmpty(this.nameInput.getText().toString().trim()));
        button.setOnClickListener(new SavePresetClickListener(this, dialogInterface));
    }
}
