package com.calvoto.audiomediaconverter.dialog;

/**
 * Posted to the main thread when play starts. Adds window flag 128, which MusicPlayer$13 clears.
 */
class MusicPlayer$12 implements Runnable {
    public final MusicPlayer player;

    public MusicPlayer$12(final MusicPlayer player) {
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
