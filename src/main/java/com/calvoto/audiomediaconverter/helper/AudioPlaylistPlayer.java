package com.calvoto.audiomediaconverter.helper;

public abstract class AudioPlaylistPlayer {
    /**
     * Receives playback failures. The exception argument can be null, because
     * PlaylistErrorListener passes null.
     */
    public interface Listener {
        void onError(Exception e);
    }
}
