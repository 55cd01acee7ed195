/*
 * Skip-forward button: once prepared, it moves 5000 ms past the seek bar's progress. Reaching or
 * passing the end clamps to the maximum, pauses while keeping audio focus, and marks completion so
 * the next play restarts at 0. For example, progress 178000 of 180000 gives 183000, which is
 * clamped to 180000.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.view.View;

import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;

class MusicPlayerForwardClickListener extends DebouncingOnClickListener {
    public final MusicPlayer player;

    public MusicPlayerForwardClickListener(
            final MusicPlayer player
    ) {
        this.player = player;
    }

    @Override
    public final void doClick(
            View view
    ) {
        MusicPlayer player = this.player;
        if (!player.isPrepared) return;
        long newPosition = player.seekBar.getProgress() + 5000;
        long maxPosition = player.seekBar.getMax();
        if (newPosition >= maxPosition) {
            player.pause(false);
            player.seekTo(maxPosition);
            player.seekBar.setProgress((int) maxPosition);
            player.isCompleted = true;
        } else {
            player.seekTo(newPosition);
            player.seekBar.setProgress((int) newPosition);
            player.isCompleted = false;
        }
    }
}
