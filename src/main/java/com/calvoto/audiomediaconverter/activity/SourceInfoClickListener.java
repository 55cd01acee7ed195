/*
 * On a debounced click, hands its OutputSettingsActivity to showConvertedItemsDialog, the same
 * call ShowItemsClickListener makes, so both open one dialog.
 */
package com.calvoto.audiomediaconverter.activity;

import android.view.View;

import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;

class SourceInfoClickListener extends DebouncingOnClickListener {
    public final OutputSettingsActivity activity;

    public SourceInfoClickListener(OutputSettingsActivity outputSettingsActivity) {
        this.activity = outputSettingsActivity;
    }

    @Override
    public final void doClick(View view) {
        OutputSettingsActivity.showConvertedItemsDialog(this.activity);
    }
}
