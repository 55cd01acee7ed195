/*
 * Dialog button listener that opens the write-settings screen for the stored
 * OutputSettingsActivity. The clicked button's index is ignored.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.DialogInterface;

import com.calvoto.audiomediaconverter.helper.AppUtils;

class OpenWriteSettingsListener implements DialogInterface.OnClickListener {
    /**
     * The result of the settings screen is delivered to this activity.
     */
    public final OutputSettingsActivity activity;
    public final int option;

    public OpenWriteSettingsListener(OutputSettingsActivity activity, int option) {
        this.activity = activity;
        this.option = option;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // option is passed on unchanged, so the request carries the caller's action code.
        AppUtils.openWriteSettingsForResult(this.activity, this.option);
    }
}
