/*
 * Debounced view click listener that opens the cover dialog of the stored OutputSettingsActivity.
 */
package com.calvoto.audiomediaconverter.activity;

import android.view.View;

import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;

/**
 * Opens the cover dialog.
 */
class PresetOptionsClickListener extends DebouncingOnClickListener {
    public final OutputSettingsActivity activity;

    public PresetOptionsClickListener(OutputSettingsActivity outputSettingsActivity) {
        this.activity = outputSettingsActivity;
    }

    @Override
    public final void doClick(View v) {
        // Goes through the static helper, passing the activity explicitly.
        OutputSettingsActivity.showCoverDialog(this.activity);
    }
}
