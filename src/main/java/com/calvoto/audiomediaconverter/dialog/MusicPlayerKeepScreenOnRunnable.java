package com.calvoto.audiomediaconverter.dialog;

/**
 * Posted to the main thread when play starts. Adds window flag 128, which MusicPlayerClearScreenOnRunnable clears.
 */
class MusicPlayerKeepScreenOnRunnable implements Runnable {
    public final MusicPlayer player;

    public MusicPlayerKeepScreenOnRunnable(final MusicPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        MusicPlayer player = this.player;
        if (player.activity != null) {
            player.activity.getWindow().addFlags(128);
        }
    }
}
