package com.calvoto.audiomediaconverter.activity;

import android.content.DialogInterface;

/**
 * Confirm does nothing here. The save step reads outer.keepFlags itself.
 */
class OutputSettingsActivity$10$1$1 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // No action needed.
    }

    public OutputSettingsActivity$10$1$1() {
    }
}
