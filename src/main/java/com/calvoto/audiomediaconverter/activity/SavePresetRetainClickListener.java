/*
 * Opens a multi-select dialog from the save dialog's neutral button for choosing which audio
 * controls a preset keeps. It passes the shared keepFlags array, which SavePresetClickListener
 * reads on save.
 */
package com.calvoto.audiomediaconverter.activity;

import android.view.View;

import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;

class SavePresetRetainClickListener extends DebouncingOnClickListener {
    public final SavePresetShowListener parent;

    public SavePresetRetainClickListener(SavePresetShowListener parent) {
        this.parent = parent;
    }

    @Override
    public final void doClick(View v) {
        // The defaults mark every entry as kept except index 0.
        boolean[] defaults = {false, true, true, true, true, true, true};
        SavePresetShowListener outer = this.parent;
        OutputSettingsActivity.showMultiSelectDialog(outer.activity, outer.keepFlags, defaults, new RetainOptionsOkListener());
    }
}
