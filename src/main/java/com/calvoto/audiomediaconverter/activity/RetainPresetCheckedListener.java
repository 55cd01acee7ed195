/*
 * Listens to a CompoundViewGroup of OutputSettingsActivity. On each checked-state change it looks
 * up two views by id and sets both to that state, so they follow the last state the group
 * reported.
 */
package com.calvoto.audiomediaconverter.activity;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.widget.compound.CompoundViewGroup;
import com.calvoto.audiomediaconverter.widget.compound.OnCheckedChangeListener;

/**
 * Enables or disables the tag editor and the save-preset button together, following the group's
 * checked state.
 */
class RetainPresetCheckedListener implements OnCheckedChangeListener {
    public final OutputSettingsActivity activity;

    public RetainPresetCheckedListener(OutputSettingsActivity outputSettingsActivity) {
        this.activity = outputSettingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundViewGroup compoundViewGroup, boolean isChecked) {
        // The isChecked argument is used as given; the group is not read again.
        this.activity.findViewById(R.id.layoutTagEditor).setEnabled(isChecked);
        this.activity.findViewById(R.id.buttonSavePreset).setEnabled(isChecked);
    }
}
