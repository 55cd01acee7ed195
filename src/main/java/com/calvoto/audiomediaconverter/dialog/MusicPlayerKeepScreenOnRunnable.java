package com.calvoto.audiomediaconverter.dialog;

import android.view.WindowManager;

/**
 * Posted to the main thread when play starts. Adds WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, which MusicPlayerClearScreenOnRunnable clears.
 */
class MusicPlayerKeepScreenOnRunnable implements Runnable {
    public final MusicPlayer player;

    public MusicPlayerKeepScreenOnRunnable(final MusicPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (player.activity != null) {
            player.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
