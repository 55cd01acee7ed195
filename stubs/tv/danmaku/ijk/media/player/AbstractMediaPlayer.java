/*
 * Stand-in for ijkplayer's listener-holding base (tv.danmaku.ijk.media.player.AbstractMediaPlayer),
 * which is not served: it keeps the listeners and hands each event to the one set.
 */
package tv.danmaku.ijk.media.player;

/**
 * Keeps only the prepared, completion and error listeners, unlike ijkplayer's base, which also
 * holds buffering, seek, info and video-size listeners.
 */
public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

    @Override
    public final void setOnPreparedListener(final OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public final void setOnCompletionListener(final OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public final void setOnErrorListener(final OnErrorListener listener) {
        onErrorListener = listener;
    }

    protected final void resetListeners() {
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
    }

    protected final void notifyOnPrepared() {
        if (onPreparedListener != null)
            onPreparedListener.onPrepared(this);
    }

    protected final void notifyOnCompletion() {
        if (onCompletionListener != null)
            onCompletionListener.onCompletion(this);
    }

    protected final boolean notifyOnError(final int what, final int extra) {
        return onErrorListener != null && onErrorListener.onError(this, what, extra);
    }
}
