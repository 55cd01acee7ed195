package com.calvoto.ffmpeg.format.audio;

import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.List;

/**
 * Bitrates in kb/s offered as CBR and as ABR; either list may be null. values is the CBR list,
 * which formats with one encoder per bitrate line up with their codec list.
 */
public class CompressedAudioProfile extends AudioProfile {
    public final List<Float> cbrBitrates;
    public final List<Float> bitrates;
    public final List<Float> values;
    public final List<Float> abrBitrates;

    public CompressedAudioProfile(String codecProfile, String name, List<Integer> sampleRates, List<AudioChannel> channels, List<Float> bitrates) {
        this(codecProfile, name, sampleRates, channels, bitrates, null, false, false);
    }

    public CompressedAudioProfile(String codecProfile, String name, List<Integer> sampleRates, List<AudioChannel> channels, List<Float> cbrBitrates, List<Float> abrBitrates, boolean writeAll, boolean allowCustom) {
        super(codecProfile, name, sampleRates, channels, writeAll, allowCustom);
        this.cbrBitrates = cbrBitrates;
        this.bitrates = cbrBitrates;
        this.values = cbrBitrates;
        this.abrBitrates = abrBitrates;
    }

    public List<Float> getCbrBitrates() {
        return cbrBitrates;
    }

    public List<Float> getAbrBitrates() {
        return abrBitrates;
    }
}
