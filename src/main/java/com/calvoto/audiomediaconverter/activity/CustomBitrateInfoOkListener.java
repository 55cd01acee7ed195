/*
 * This is the listener for the positive button of the custom bitrate info dialog. It does nothing,
 * so the click only closes the dialog.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.DialogInterface;

class CustomBitrateInfoOkListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
    }

    public CustomBitrateInfoOkListener() {
    }
}
