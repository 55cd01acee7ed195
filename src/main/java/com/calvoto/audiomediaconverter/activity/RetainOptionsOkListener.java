/*
 * Dialog button listener that does nothing, so a click only triggers the dialog's default
 * dismissal.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.DialogInterface;

class RetainOptionsOkListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // No action needed.
    }

    public RetainOptionsOkListener() {
    }
}
