/*
 * Handles a choice in the preset options list. Item 0 opens SelectPresetActivity, with its result
 * returned under request code 19; item 1 opens the output-name dialog for the current output
 * holder; any other index does nothing.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.DialogInterface;
import android.content.Intent;

class PresetOptionsItemListener implements DialogInterface.OnClickListener {
    public final OutputSettingsActivity activity;

    public PresetOptionsItemListener(OutputSettingsActivity outputSettingsActivity) {
        this.activity = outputSettingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0:
                this.activity.startActivityForResult(new Intent(this.activity, SelectPresetActivity.class), 19);
                return;
            case 1:
                OutputSettingsActivity.showOutputNameDialog(this.activity, this.activity.outputHolder);
                return;
            default:
                return;
        }
    }
}
