/*
 * Skip-back button: once prepared, it moves 5000 ms back from the seek bar's progress, clamped at
 * 0, and clears isCompleted so a later play continues from there. For example, progress 3000 goes
 * to 0.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.view.View;

import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;

class MusicPlayerRewindClickListener extends DebouncingOnClickListener {
    public final MusicPlayer player;

    public MusicPlayerRewindClickListener(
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
        long newPosition = player.seekBar.getProgress() - 5000;
        if (newPosition < 0) newPosition = 0;
        player.seekTo(newPosition);
        player.seekBar.setProgress((int) newPosition);
        player.isCompleted = false;
    }
}
