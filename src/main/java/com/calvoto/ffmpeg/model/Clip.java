package com.calvoto.ffmpeg.model;

/**
 * Mutable holder of probed details for one source, filled from ffmpeg's stream lines by
 * FFmpegEngine.InfoParser. uri and path are fixed. workingPath starts equal to path and may be
 * repointed later. Text fields keep ffmpeg's wording, e.g. "44100 hz" and "128 kb/s".
 */
public class Clip {
    public final String uri;
    public final String path;
    public String workingPath;
    public String videoBitrate;
    public String videoCodec;
    public String frameRate;
    public String audioBitrate;
    public String audioCodec;
    public long duration;
    public String resolution;
    public String sampleRate;
    public int channels;
    public String durationText;
    public int rotation;
    public boolean hasVideo;
    public boolean hasAudio;
    public boolean selected;
    public boolean readable;

    public Clip(final String uri, final String path) {
        this.uri = uri;
        this.path = path;
        workingPath = path;
    }

    public boolean hasDuration() {
        return duration > 0;
    }

    /**
     * Only sources with an audio stream can be converted.
     */
    public boolean isSupported() {
        return hasAudio;
    }
}
