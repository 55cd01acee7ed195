/*
 * Negative button of the alert from MusicPlayer.showErrorDialog. A tap closes the player sheet
 * through MusicPlayer.dismiss, whatever button index arrives.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.content.DialogInterface;

class MusicPlayerErrorCloseListener implements android.content.DialogInterface.OnClickListener {
    public final MusicPlayer player;

    public MusicPlayerErrorCloseListener(
            final MusicPlayer player
    ) {
        this.player = player;
    }

    @Override
    public final void onClick(
            final DialogInterface dialog,
            int i
    ) {
        this.player.dismiss();
    }
}
