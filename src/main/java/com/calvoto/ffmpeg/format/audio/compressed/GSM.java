/*
 * Describes the GSM output format: its name, file extension, single encoder name and one audio
 * profile. The profile list is built once in the static block when the class loads, and every
 * instance hands back that same list, while the encoder list is a fresh copy on each call.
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
 * GSM 06.10 through libgsm: a fixed 13 kb/s, 8000 Hz, mono.
 */
public class GSM extends CompressedFormat {

    public static final ArrayList profiles;

    @Override public final String getFormatName() {
        return "GSM";
    }
    @Override public final List getEncoderNames() {
        return new ArrayList<>(Collections.singletonList("libgsm"));
    }
    @Override public final String getExtension() {
        return "gsm";
    }
    /**
     * Returns the shared static list itself, so a change one caller makes to it shows up for every
     * GSM instance.
     */
    @Override public final List getProfiles() {
        return profiles;
    }
    public GSM(String encoderName, boolean supportsChannelLayout, boolean supportsCover) {
        super(encoderName, supportsChannelLayout, supportsCover);
    }

    static {
        List<Float> bitRates = Arrays.asList(13F);
        List<Integer> sampleRates = Arrays.asList(8000);
        List<AudioChannel> channels = Arrays.asList(AudioChannel.MONO);

        CompressedAudioProfile profile = new CompressedAudioProfile("gsm", "GSM", sampleRates, channels, bitRates, null, false, false);

        profiles = new ArrayList();
        profiles.add(profile);
    }
}
