/*
 * Enables the preset-name dialog's positive button (-1) only for text that is not blank. The
 * dialog comes through an AtomicReference that may still be empty, so a null value is skipped and
 * the button is left as it is.
 */
package com.calvoto.audiomediaconverter.activity;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.audiomediaconverter.helper.SimpleTextWatcher;

import java.util.concurrent.atomic.AtomicReference;

class PresetNameTextWatcher extends SimpleTextWatcher {
    public final AtomicReference dialogRef;

    public PresetNameTextWatcher(AtomicReference atomicReference) {
        this.dialogRef = atomicReference;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        AlertDialog dialog = (AlertDialog) this.dialogRef.get();
        if (dialog != null) {
            dialog.getButton(-1).setEnabled(!TextUtils.isEmpty(s.toString().trim()));
        }
    }
}
