package com.calvoto.audiomediaconverter.dialog;

import android.content.DialogInterface;

/**
 * Dismiss button of the error alert; it closes the player sheet as well.
 */
class MusicPlayer$9 implements android.content.DialogInterface.OnClickListener {
    public final MusicPlayer player;

    public MusicPlayer$9(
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
