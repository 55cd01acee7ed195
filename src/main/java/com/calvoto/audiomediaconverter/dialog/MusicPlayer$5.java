package com.calvoto.audiomediaconverter.dialog;

import androidx.activity.OnBackPressedCallback;

/**
 * Back always dismisses the sheet. super(true) enables the callback from the start.
 */
class MusicPlayer$5 extends OnBackPressedCallback {
    public final MusicPlayer player;

    public MusicPlayer$5(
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
