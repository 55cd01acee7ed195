/*
 * Describes WMA output with the wmav2 encoder and one profile, built once at class load and shared
 * through profiles by every instance. The profile offers mono or stereo, eight sample rates from
 * 7350 to 48000 Hz, and twelve bit rates from 24 to 320.
 */
package com.calvoto.ffmpeg.format.audio.compressed;

import com.calvoto.ffmpeg.format.audio.CompressedAudioProfile;
import com.calvoto.ffmpeg.format.audio.CompressedFormat;
import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WMA extends CompressedFormat {

    public static final ArrayList profiles;

    @Override public final String getFormatName() {
        return "WMA";
    }
    @Override public final List getEncoderNames() {
        // Builds a new single-element list on each call, so a caller's changes never reach later
        // calls.
        return new ArrayList<>(Collections.singletonList("wmav2"));
    }
    @Override public final String getExtension() {
        return "wma";
    }
    @Override public final List getProfiles() {
        return profiles;
    }
    public WMA(String encoderName, boolean isVbr, boolean isLossless) {
        super(encoderName, isVbr, isLossless);
    }

    static {
        List<Float> bitRates = Arrays.asList(24F, 32F, 40F, 48F, 56F, 64F, 96F, 128F, 160F, 192F, 256F, 320F);
        List<Integer> sampleRates = Arrays.asList(7350, 8000, 11025, 16000, 22050, 32000, 44100, 48000);
        List<AudioChannel> channels = Arrays.asList(AudioChannel.MONO, AudioChannel.STEREO);

        // Same constructor shape as the SPX call, but with true for both trailing flags.
        CompressedAudioProfile profile = new CompressedAudioProfile("wma", "WMA", sampleRates, channels, bitRates, null, true, true);

        profiles = new ArrayList();
        profiles.add(profile);
    }
}
