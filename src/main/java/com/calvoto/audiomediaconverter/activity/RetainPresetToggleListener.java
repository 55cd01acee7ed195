/*
 * Debounced click handler that flips the clicked Checkable view and then syncs the save-preset
 * button with the activity's retainPresetCheck.
 */
package com.calvoto.audiomediaconverter.activity;

import android.view.View;
import android.widget.Checkable;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;

class RetainPresetToggleListener extends DebouncingOnClickListener {
    public final OutputSettingsActivity activity;

    public RetainPresetToggleListener(OutputSettingsActivity outputSettingsActivity) {
        this.activity = outputSettingsActivity;
    }

    @Override
    public final void doClick(View v) {
        ((Checkable) v).toggle();
        // Read after the toggle so the button follows the new state; a clicked view that isn't
        // Checkable would throw ClassCastException before this.
        this.activity.findViewById(R.id.buttonSavePreset).setEnabled(this.activity.retainPresetCheck.checked);
    }
}
