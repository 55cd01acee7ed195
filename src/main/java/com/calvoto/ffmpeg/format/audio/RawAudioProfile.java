package com.calvoto.ffmpeg.format.audio;

import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.List;

/**
 * Integer bit depths, in the order of the format's codec list where the format has one codec per
 * depth, and float depths, or null when the format has none.
 */
public class RawAudioProfile extends AudioProfile {
    public final List<Integer> bitDepths;
    public final List<Integer> intDepths;
    public final List<Integer> values;
    public final List<Integer> floatBitDepths;
    public final List<Integer> floatDepths;

    public RawAudioProfile(String codecProfile, String name, List<Integer> sampleRates, List<AudioChannel> channels, List<Integer> bitDepths, List<Integer> floatDepths) {
        super(codecProfile, name, sampleRates, channels, false, false);
        this.bitDepths = bitDepths;
        this.intDepths = bitDepths;
        this.values = bitDepths;
        this.floatBitDepths = floatDepths;
        this.floatDepths = floatDepths;
    }

    public List<Integer> getBitDepths() {
        return bitDepths;
    }
}
