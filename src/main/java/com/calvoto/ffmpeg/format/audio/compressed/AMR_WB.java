/*
 * Defines the AMR-WB output format with .awb files as a CompressedFormat. Its single profile is
 * built once at class load, and getProfiles returns that list, not a copy, to every instance. The
 * constructor leaves the encoder, layout and cover choices to the caller.
 */
package com.calvoto.ffmpeg.format.audio.compressed;

import com.calvoto.ffmpeg.format.audio.CompressedAudioProfile;
import com.calvoto.ffmpeg.format.audio.CompressedFormat;
import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Wideband AMR through libvo_amrwbenc: the nine AMR-WB modes, 16000 Hz, mono.
 */
public class AMR_WB extends CompressedFormat {

    public static final ArrayList profiles;

    @Override public final String getFormatName() {
        return "AWB";
    }
    @Override public final List getEncoderNames() {
        // A fresh list on each call, so a caller may change it without affecting other callers.
        return new ArrayList<>(Collections.singletonList("libvo_amrwbenc"));
    }
    @Override public final String getExtension() {
        return "awb";
    }
    @Override public final List getProfiles() {
        return profiles;
    }
    public AMR_WB(String encoderName, boolean supportsChannelLayout, boolean supportsCover) {
        super(encoderName, supportsChannelLayout, supportsCover);
    }

    static {
        List<Float> bitRates = Arrays.asList(6.6F, 8.85F, 12.65F, 14.25F, 15.85F, 18.25F, 19.85F, 23.05F, 23.85F);
        List<Integer> sampleRates = Arrays.asList(16000);
        // With one channel entry, BaseFormat.supportsChannels finds no profile with more than one
        // and returns false for this format.
        List<AudioChannel> channels = Arrays.asList(AudioChannel.MONO);

        CompressedAudioProfile profile = new CompressedAudioProfile("awb", "AWB", sampleRates, channels, bitRates, null, false, false);

        profiles = new ArrayList();
        profiles.add(profile);
    }
}
