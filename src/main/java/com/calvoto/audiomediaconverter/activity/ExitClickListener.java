/*
 * Handles the exit button of the engine-failure dialog by finishing the launcher instead of
 * retrying initialisation.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

    public final LauncherActivity activity;

    public ExitClickListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
