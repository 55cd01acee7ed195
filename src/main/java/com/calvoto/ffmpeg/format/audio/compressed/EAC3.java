/*
 * Defines the EAC3 output format with .eac3 files as a CompressedFormat whose one profile lives in
 * a static list built at class load and shared by every instance. BaseFormat receives the encoder,
 * layout and cover settings the caller passes.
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
 * Dolby Digital Plus through ffmpeg's eac3 encoder, with the AC3 rates and layouts and higher
 * bitrates.
 */
public class EAC3 extends CompressedFormat {

    public static final ArrayList profiles;

    @Override public final String getFormatName() {
        return "EAC3";
    }
    @Override public final List getEncoderNames() {
        return new ArrayList<>(Collections.singletonList("eac3"));
    }
    @Override public final String getExtension() {
        return "eac3";
    }
    @Override public final List getProfiles() {
        return profiles;
    }
    public EAC3(String encoderName, boolean supportsChannelLayout, boolean supportsCover) {
        super(encoderName, supportsChannelLayout, supportsCover);
    }

    static {
        // Twenty-two CBR steps: the nineteen AC3 ones up to 640 kb/s, then 768, 1024 and 1536
        // kb/s.
        List<Float> bitRates = Arrays.asList(32F, 40F, 48F, 56F, 64F, 80F, 96F, 112F, 128F, 160F, 192F, 224F, 256F, 320F, 384F, 448F, 512F, 576F, 640F, 768F, 1024F, 1536F);
        List<Integer> sampleRates = Arrays.asList(32000, 44100, 48000);
        List<AudioChannel> channels = Arrays.asList(AudioChannel.MONO, AudioChannel.STEREO, new AudioChannel(3, "2.1"), new AudioChannel(4), new AudioChannel(5), new AudioChannel(6));

        // With no ABR list and allowCustom false, only the listed CBR bitrates are offered.
        CompressedAudioProfile profile = new CompressedAudioProfile("eac3", "EAC3", sampleRates, channels, bitRates, null, false, false);

        profiles = new ArrayList();
        profiles.add(profile);
    }
}
