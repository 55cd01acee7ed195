/*
 * Keeps the output-name dialog's positive button enabled only while the text holds something other
 * than whitespace; for example, "  " disables it and " a" enables it.
 */
package com.calvoto.audiomediaconverter.activity;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.audiomediaconverter.helper.SimpleTextWatcher;

class OutputNameTextWatcher extends SimpleTextWatcher {
    public final AlertDialog dialog;

    public OutputNameTextWatcher(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.dialog.getButton(-1).setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
