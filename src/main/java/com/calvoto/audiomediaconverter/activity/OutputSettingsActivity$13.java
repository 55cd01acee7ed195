package com.calvoto.audiomediaconverter.activity;

import android.view.View;

import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;

/**
 * Opens the dialog listing converted items.
 */
class OutputSettingsActivity$13 extends DebouncingOnClickListener {
    public final OutputSettingsActivity activity;

    public OutputSettingsActivity$13(OutputSettingsActivity outputSettingsActivity) {
        this.activity = outputSettingsActivity;
    }

    @Override
    public final void doClick(View v) {
        OutputSettingsActivity.showConvertedItemsDialog(this.activity);
    }
}
