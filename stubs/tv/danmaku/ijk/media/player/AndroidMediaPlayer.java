/*
 * Stand-in for ijkplayer's platform-player wrapper (tv.danmaku.ijk.media.player.AndroidMediaPlayer),
 * which is not served: the IMediaPlayer calls carried out by android.media.MediaPlayer, whose
 * prepared, completion and error events reach the listeners set here. As in ijkplayer, position
 * and duration read 0 and isPlaying false until a source is prepared (and after an error),
 * instead of failing.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public class AndroidMediaPlayer extends AbstractMediaPlayer {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean prepared;

    public AndroidMediaPlayer() {
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            notifyOnPrepared();
        });
        mediaPlayer.setOnCompletionListener(mp -> notifyOnCompletion());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            // The platform player is in its error state now and answers no queries.
            prepared = false;
            return notifyOnError(what, extra);
        });
    }

    @Override
    public void setDataSource(final Context context, final Uri uri)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mediaPlayer.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        mediaPlayer.start();
    }

    @Override
    public void pause() throws IllegalStateException {
        mediaPlayer.pause();
    }

    @Override
    public void stop() throws IllegalStateException {
        mediaPlayer.stop();
    }

    @Override
    public void reset() {
        prepared = false;
        mediaPlayer.reset();
    }

    @Override
    public void release() {
        prepared = false;
        resetListeners();
        mediaPlayer.release();
    }

    @Override
    public boolean isPlaying() {
        if (!prepared)
            return false;
        try {
            return mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void seekTo(final long msec) throws IllegalStateException {
        mediaPlayer.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        if (!prepared)
            return 0;
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        if (!prepared)
            return 0;
        try {
            return mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setAudioStreamType(final int streamType) {
        mediaPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void setLooping(final boolean looping) {
        mediaPlayer.setLooping(looping);
    }
}
