package com.calvoto.ffmpeg.format.audio.compressed;

import com.calvoto.ffmpeg.format.audio.CompressedAudioProfile;
import com.calvoto.ffmpeg.format.audio.CompressedFormat;
import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Narrowband AMR through libopencore_amrnb: the eight AMR-NB modes, 8000 Hz, mono. The no-argument
 * constructor fixes the encoder, and T3GP and T3GA inherit it, so the name and extension methods
 * are not final.
 */
public class AMR_NB extends CompressedFormat {

    public static final ArrayList profiles;

    @Override public String getFormatName() {
        return "AMR";
    }
    @Override public final List getEncoderNames() {
        return new ArrayList<>(Collections.singletonList("libopencore_amrnb"));
    }
    @Override public String getExtension() {
        return "amr";
    }
    @Override public final List getProfiles() {
        return profiles;
    }
    public AMR_NB() {
        super("libopencore_amrnb", false, false);
    }

    static {
        List<Float> bitRates = Arrays.asList(4.75F, 5.15F, 5.9F, 6.7F, 7.4F, 7.95F, 10.2F, 12.2F);
        List<Integer> sampleRates = Arrays.asList(8000);
        List<AudioChannel> channels = Arrays.asList(AudioChannel.MONO);

        CompressedAudioProfile profile = new CompressedAudioProfile("amr", "AMR", sampleRates, channels, bitRates, null, false, false);

        profiles = new ArrayList();
        profiles.add(profile);
    }
}
