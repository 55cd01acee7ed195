/*
 * Closes the rename dialog by following the show listener to its dialog and activity; no item's
 * file name or save-folder text is touched.
 */
package com.calvoto.audiomediaconverter.activity;

import android.view.View;

import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;

/**
 * Negative button: closes the dialog and discards the entered name.
 */
class ConverterOutputNameCancelClickListener extends DebouncingOnClickListener {


    ConverterOutputNameCancelClickListener(ConverterOutputNameShowListener outer) {
        this.parent = outer;
    }

    final ConverterOutputNameShowListener parent;

    @Override
    public void doClick(View view) {
        // Uses dismissWithTryCatch, the same dismissal path the save and settings buttons take.
        parent.listener.activity.dismissWithTryCatch(parent.dialog);
    }
}
