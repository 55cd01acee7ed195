package com.calvoto.audiomediaconverter.activity;

import android.view.View;

import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;

/**
 * Negative-button handler of the output name dialog set up in onShow; it only dismisses, leaving
 * the current output name unchanged.
 */
class OutputSettingsActivity$OnChangeOutFNameClickListener$9$2 extends DebouncingOnClickListener {
    public final OutputSettingsActivity$OnChangeOutFNameClickListener$9 parent;

    public OutputSettingsActivity$OnChangeOutFNameClickListener$9$2(final OutputSettingsActivity$OnChangeOutFNameClickListener$9 parent) {
        this.parent = parent;
    }

    // com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener
    @Override
    public final void doClick(final View view) {
        AppUtils.dismissSafely(this.parent.dialog);
    }
}
