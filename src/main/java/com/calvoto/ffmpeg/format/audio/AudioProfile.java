package com.calvoto.ffmpeg.format.audio;

import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.List;

/**
 * A named set of sample rates and channel layouts a format can be written with. codecProfile is
 * the encoder profile, e.g. "aac_he" for -profile:a.
 */
public abstract class AudioProfile {
    public final String codecProfile;
    public final String name;
    public final List<Integer> sampleRates;
    public final List<AudioChannel> channels;
    public final List<AudioChannel> channelLayouts;
    /**
     * -ar and -ac are written even when the user left them on automatic.
     */
    public final boolean writeAll;
    /**
     * The user may add bitrates of their own.
     */
    public final boolean allowCustom;
    public final boolean allowCustomBitrate;
    public final boolean supportsCustomBitrate;

    public AudioProfile(String codecProfile, String name, List<Integer> sampleRates, List<AudioChannel> channels, boolean writeAll, boolean allowCustom) {
        this.codecProfile = codecProfile;
        this.name = name;
        this.sampleRates = sampleRates;
        this.channels = channels;
        this.channelLayouts = channels;
        this.writeAll = writeAll;
        this.allowCustom = allowCustom;
        this.allowCustomBitrate = allowCustom;
        this.supportsCustomBitrate = allowCustom;
    }

    public String getName() {
        return name;
    }

    public List<Integer> getSampleRates() {
        return sampleRates;
    }

    public List<AudioChannel> getChannels() {
        return channels;
    }
}
