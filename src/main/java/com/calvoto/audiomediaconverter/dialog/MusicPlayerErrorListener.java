/*
 * Handles asynchronous playback errors from the player built in MusicPlayer.preparePlayer. An
 * error before preparation on the first engine sets usingFallbackPlayer and retries once with
 * AndroidMediaPlayer. Otherwise a single error dialog is shown, worded by whether playback had
 * already been prepared.
 */
package com.calvoto.audiomediaconverter.dialog;

import com.calvoto.audiomediaconverter.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class MusicPlayerErrorListener implements IMediaPlayer.OnErrorListener {

    public final MusicPlayer musicPlayer;

    public MusicPlayerErrorListener(
            final MusicPlayer player
    ) {
        this.musicPlayer = player;
    }

    @Override
    public boolean onError(
            final IMediaPlayer player,
            final int what,
            final int extra
    ) {
        MusicPlayer musicPlayer = this.musicPlayer;
        if (musicPlayer.isPrepared || musicPlayer.usingFallbackPlayer) {
            if (musicPlayer.isPrepared && !musicPlayer.hasShownError) {
                musicPlayer.showErrorDialog(musicPlayer.getString(R.string.music_player_error),
                        musicPlayer.getString(R.string.music_player_error_message));
            } else if (!musicPlayer.hasShownError) {
                musicPlayer.showErrorDialog(musicPlayer.getString(R.string.some_error_title),
                        musicPlayer.getString(R.string.error_playing));
            }
            // hasShownError keeps later errors from stacking more dialogs, and returning true
            // reports each error as handled.
            musicPlayer.hasShownError = true;
            return true;
        }
        musicPlayer.usingFallbackPlayer = true;
        musicPlayer.preparePlayer();
        return true;
    }
}
