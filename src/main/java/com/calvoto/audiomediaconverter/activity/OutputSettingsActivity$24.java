package com.calvoto.audiomediaconverter.activity;

import android.view.View;

import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;

class OutputSettingsActivity$24 extends DebouncingOnClickListener {
    public final OutputSettingsActivity activity;

    public OutputSettingsActivity$24(OutputSettingsActivity outputSettingsActivity) {
        this.activity = outputSettingsActivity;
    }

    @Override
    public final void doClick(View view) {
        OutputSettingsActivity.showConvertedItemsDialog(this.activity);
    }
}
