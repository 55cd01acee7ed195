package com.calvoto.audiomediaconverter.helper;

public abstract class AudioPlaylistPlayer {
    /**
     * Receives playback failures. The exception argument can be null, because
     * PlaylistErrorListener passes null.
     */
    public interface Listener {
        void onError(Exception e);
    }

    private Listener listener;
    private boolean retrying;

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * True while a failed source is being opened again; its errors are not reported then.
     */
    public boolean isRetrying() {
        return retrying;
    }

    public void setRetrying(boolean retrying) {
        this.retrying = retrying;
    }
}
