/*
 * Describes the MP2 output format: its name, extension, encoder name and a single profile. The
 * profile is built once in the static block when the class loads, from fourteen bitrates, six
 * sample rates and mono or stereo, and every instance shares it through the static list.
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
 * MPEG-1 Layer II through ffmpeg's mp2 encoder. AudioFactory picks the lowest rate a bitrate allows
 * from this list.
 */
public class MP2 extends CompressedFormat {

    public static final ArrayList profiles;

    @Override public final String getFormatName() {
        return "MP2";
    }
    @Override public final List getEncoderNames() {
        // A new list on each call, so a caller may change it without touching what other callers
        // get.
        return new ArrayList<>(Collections.singletonList("mp2"));
    }
    @Override public final String getExtension() {
        return "mp2";
    }
    @Override public final List getProfiles() {
        // Hands out the shared static list, not a copy.
        return profiles;
    }
    public MP2(String encoderName, boolean supportsChannelLayout, boolean supportsCover) {
        super(encoderName, supportsChannelLayout, supportsCover);
    }

    static {
        List<Float> bitRates = Arrays.asList(32F, 48F, 56F, 64F, 80F, 96F, 112F, 128F, 160F, 192F, 224F, 256F, 320F, 384F);
        List<Integer> sampleRates = Arrays.asList(16000, 22050, 24000, 32000, 44100, 48000);
        List<AudioChannel> channels = Arrays.asList(AudioChannel.MONO, AudioChannel.STEREO);

        CompressedAudioProfile profile = new CompressedAudioProfile("mp2", "MP2", sampleRates, channels, bitRates, null, false, false);

        profiles = new ArrayList();
        profiles.add(profile);
    }
}
