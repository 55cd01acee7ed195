package com.calvoto.ffmpeg.model;

/**
 * Mutable holder of probed details for one source. uri and path are fixed. workingPath starts
 * equal to path and may be repointed later.
 */
public class Clip {
    public final String uri;
    public final String path;
    public String workingPath;
    public String title;
    public String name;
    public String format;
    public String bitrateText;
    public String codec;
    public long duration;
    public String timeText;
    public String sampleRateText;
    public int audioChannel;
    public String durationText;
    public int position;
    public boolean enabled;
    public boolean active;
    public boolean selected;
    public boolean readable;

    public Clip(final String uri, final String path) {
        this.uri = uri;
        this.path = path;
        workingPath = path;
    }
}
