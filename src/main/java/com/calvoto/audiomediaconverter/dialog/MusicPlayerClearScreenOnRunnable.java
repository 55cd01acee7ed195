package com.calvoto.audiomediaconverter.dialog;

import android.view.WindowManager;

/**
 * Posted when pausing. Clears WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON set by MusicPlayerKeepScreenOnRunnable, and does nothing when no
 * activity is attached.
 */
class MusicPlayerClearScreenOnRunnable implements Runnable {
    public final MusicPlayer player;

    public MusicPlayerClearScreenOnRunnable(final MusicPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (player.activity != null) {
            player.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
