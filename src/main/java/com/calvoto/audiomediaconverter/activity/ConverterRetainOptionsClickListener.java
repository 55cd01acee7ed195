/*
 * Opens the retain-options chooser from the save-preset dialog's neutral button. It passes the
 * current flags, a default set and an OK listener.
 */
package com.calvoto.audiomediaconverter.activity;

import android.view.View;

import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;

class ConverterRetainOptionsClickListener extends DebouncingOnClickListener {


    ConverterRetainOptionsClickListener(ConverterSavePresetShowListener outer) {
        this.parent = outer;
    }

    final ConverterSavePresetShowListener parent;

    @Override
    public void doClick(View view) {
        // Defaults: index 0 off, indexes 1 to 5 on.
        boolean[] defaultRetainOptions = {false, true, true, true, true, true};
        parent.activity.showRetainOptions(parent.retainOptions, defaultRetainOptions, new ConverterRetainOptionsOkListener(this));
    }
}
