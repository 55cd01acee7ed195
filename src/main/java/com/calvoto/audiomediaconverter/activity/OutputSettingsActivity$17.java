package com.calvoto.audiomediaconverter.activity;

import android.view.View;

import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;

/**
 * Opens the cover dialog.
 */
class OutputSettingsActivity$17 extends DebouncingOnClickListener {
    public final OutputSettingsActivity activity;

    public OutputSettingsActivity$17(OutputSettingsActivity outputSettingsActivity) {
        this.activity = outputSettingsActivity;
    }

    @Override
    public final void doClick(View v) {
        OutputSettingsActivity.showCoverDialog(this.activity);
    }
}
