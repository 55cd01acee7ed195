/*
 * Runs whenever the playback error alert is dismissed, whether by a button, back press or outside
 * tap, and closes the player sheet as well.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.content.DialogInterface;

class MusicPlayerErrorDismissListener implements android.content.DialogInterface.OnDismissListener {
    public final MusicPlayer player;

    public MusicPlayerErrorDismissListener(
            final MusicPlayer player
    ) {
        this.player = player;
    }

    @Override
    public final void onDismiss(
            final DialogInterface dialog
    ) {
        this.player.dismiss();
    }
}
