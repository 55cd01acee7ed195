/*
 * Finishes setup after the asynchronous prepare started in MusicPlayer.preparePlayer succeeds. It
 * swaps the loading view for the content, sets the seek bar range to the duration in milliseconds,
 * fills both labels, and calls play(false), which starts only when audio focus is granted.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.view.View;

import com.calvoto.audiomediaconverter.helper.AppUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class MusicPlayerPreparedListener implements IMediaPlayer.OnPreparedListener {
    public final MusicPlayer musicPlayer;

    public MusicPlayerPreparedListener(
            final MusicPlayer player
    ) {
        this.musicPlayer = player;
    }

    @Override
    public final void onPrepared(
            final IMediaPlayer player
    ) {
        MusicPlayer musicPlayer = this.musicPlayer;
        musicPlayer.loadingView.setVisibility(View.INVISIBLE);
        musicPlayer.contentView.setVisibility(View.VISIBLE);
        // The isPrepared guard limits this setup and the auto-play to the first callback, while
        // the view swap above runs each time.
        if (!musicPlayer.isPrepared) {
            musicPlayer.isPrepared = true;
            musicPlayer.seekBar.setMax((int) musicPlayer.mediaPlayer.getDuration());
            musicPlayer.durationText.setText(
                    AppUtils.formatDuration(
                            (int) player.getDuration(),
                            AppUtils.DurationFormat.PLAYBACK
                    )
            );
            musicPlayer.positionText.setText(
                    AppUtils.formatDuration(
                            musicPlayer.seekBar.getProgress(),
                            AppUtils.DurationFormat.PLAYBACK
                    )
            );
            musicPlayer.play(false);
        }
    }
}
