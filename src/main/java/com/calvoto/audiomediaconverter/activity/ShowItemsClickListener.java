/*
 * Holds the OutputSettingsActivity given at construction and, on a debounced click, passes it to
 * the static showConvertedItemsDialog.
 */
package com.calvoto.audiomediaconverter.activity;

import android.view.View;

import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;

/**
 * Opens the dialog listing converted items.
 */
class ShowItemsClickListener extends DebouncingOnClickListener {
    public final OutputSettingsActivity activity;

    public ShowItemsClickListener(OutputSettingsActivity outputSettingsActivity) {
        this.activity = outputSettingsActivity;
    }

    @Override
    public final void doClick(View v) {
        OutputSettingsActivity.showConvertedItemsDialog(this.activity);
    }
}
