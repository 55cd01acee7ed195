package com.calvoto.ffmpeg.format.audio;

import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.List;

/**
 * Adds VBR: the approximate bitrates offered to the user, each paired by position with the
 * encoder quality passed with vbrOption, e.g. 190 kb/s with "-q:a 2" for MP3.
 */
public class CompressedVbrAudioProfileProfile extends CompressedAudioProfile {
    public final List<Integer> vbrBitrates;
    public final List<Integer> vbrQualities;
    public final String vbrOption;

    public CompressedVbrAudioProfileProfile(String codecProfile, String name, List<Integer> sampleRates, List<AudioChannel> channels, List<Float> cbrBitrates, List<Float> abrBitrates, List<Integer> vbrBitrates, List<Integer> vbrQualities, String vbrOption, boolean writeAll, boolean allowCustom) {
        super(codecProfile, name, sampleRates, channels, cbrBitrates, abrBitrates, writeAll, allowCustom);
        this.vbrBitrates = vbrBitrates;
        this.vbrQualities = vbrQualities;
        this.vbrOption = vbrOption;
    }

    public List<Integer> getVbrBitrates() {
        return vbrBitrates;
    }

    public List<Integer> getVbrQualities() {
        return vbrQualities;
    }

    /**
     * The quality paired with the listed bitrate nearest to bitrate.
     */
    public int toVbrQuality(int bitrate) {
        final int closest = AudioFactory.findClosestValue(bitrate, vbrBitrates.get(0), vbrBitrates);
        return vbrQualities.get(vbrBitrates.indexOf(closest));
    }
}
