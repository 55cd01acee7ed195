/*
 * Handler callback that reacts only to a message whose what is -1. For that message it marks
 * premiumChecked on the activity and then opens the cover dialog.
 */
package com.calvoto.audiomediaconverter.activity;

import android.os.Handler;
import android.os.Message;

class PresetOptionsUnlockCallback implements Handler.Callback {
    public final OutputSettingsActivity activity;

    public PresetOptionsUnlockCallback(OutputSettingsActivity outputSettingsActivity) {
        this.activity = outputSettingsActivity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case -1:
                // The flag is set before the dialog opens, so the dialog already sees the check as
                // done.
                this.activity.premiumChecked = true;
                OutputSettingsActivity.showCoverDialog(this.activity);
                break;
        }
        // True is returned for every message, so the Handler's own handleMessage never runs, even
        // for ignored what values.
        return true;
    }
}
