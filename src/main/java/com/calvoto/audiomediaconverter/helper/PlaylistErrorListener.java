/*
 * Forwards ijk media player errors to the AudioPlaylistPlayer's listener. While the player is
 * retrying, the error is swallowed by returning true. Otherwise the listener, if set, receives
 * onError(null), and the method returns false.
 */
package com.calvoto.audiomediaconverter.helper;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class PlaylistErrorListener implements IMediaPlayer.OnErrorListener {

    private final AudioPlaylistPlayer player;

    PlaylistErrorListener(AudioPlaylistPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
        if (player.isRetrying())
            return true;

        player.setRetrying(false);

        if (player.getListener() != null) {
            player.getListener().onError(null);
        }

        return false;
    }
}
