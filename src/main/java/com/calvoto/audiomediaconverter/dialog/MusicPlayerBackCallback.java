/*
 * Enabled from construction, this callback turns each back press on the player sheet into
 * MusicPlayer.dismiss instead of the default back handling.
 */
package com.calvoto.audiomediaconverter.dialog;

import androidx.activity.OnBackPressedCallback;

class MusicPlayerBackCallback extends OnBackPressedCallback {
    public final MusicPlayer player;

    public MusicPlayerBackCallback(
            final MusicPlayer player
    ) {
        super(true);
        this.player = player;
    }

    @Override
    public final void handleOnBackPressed(
    ) {
        this.player.dismiss();
    }
}
