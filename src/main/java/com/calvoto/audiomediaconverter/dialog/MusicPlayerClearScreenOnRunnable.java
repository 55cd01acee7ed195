package com.calvoto.audiomediaconverter.dialog;

/**
 * Posted when pausing. Clears window flag 128 set by MusicPlayerKeepScreenOnRunnable, and does nothing when no
 * activity is attached.
 */
class MusicPlayerClearScreenOnRunnable implements Runnable {
    public final MusicPlayer player;

    public MusicPlayerClearScreenOnRunnable(final MusicPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        MusicPlayer player = this.player;
        if (player.activity != null) {
            player.activity.getWindow().clearFlags(128);
        }
    }
}
