package com.calvoto.ffmpeg.format.audio.compressed;

import com.calvoto.ffmpeg.format.audio.CompressedAudioProfile;
import com.calvoto.ffmpeg.format.audio.CompressedFormat;
import com.calvoto.ffmpeg.format.audio.CompressedVbrAudioProfileProfile;
import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * AAC through libfdk_aac, as raw ADTS in a .aac file. The M4A, M4B, M4R and ADTS formats reuse the
 * encoder and the three profiles, so the name and extension methods are not final.
 */
public class AACFdk extends CompressedFormat {

    public static final ArrayList profiles;

    @Override public String getFormatName() {
        return "AAC";
    }
    @Override public final List getEncoderNames() {
        return new ArrayList<>(Collections.singletonList("libfdk_aac"));
    }
    @Override public String getExtension() {
        return "aac";
    }
    @Override public final List getProfiles() {
        return profiles;
    }
    public AACFdk() {
        this(false);
    }
    /**
     * Only the MP4 container variants carry tags and a cover; raw ADTS does not.
     */
    protected AACFdk(boolean supportsCover) {
        super("libfdk_aac", true, supportsCover);
    }

    static {
        List<Integer> sampleRates = Arrays.asList(8000, 11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000, 64000, 88200, 96000);
        // HE-AAC codes the upper band with SBR, which works only from 16000 Hz up.
        List<Integer> heSampleRates = Arrays.asList(16000, 22050, 24000, 32000, 44100, 48000);
        List<AudioChannel> channels = Arrays.asList(AudioChannel.MONO, AudioChannel.STEREO, new AudioChannel(3, "2.1"), new AudioChannel(4), new AudioChannel(5), new AudioChannel(6), new AudioChannel(7), new AudioChannel(8));
        List<Float> lcBitRates = Arrays.asList(32F, 40F, 48F, 56F, 64F, 80F, 96F, 112F, 128F, 160F, 192F, 224F, 256F, 320F);
        // libfdk_aac takes "-vbr 1" to "-vbr 5"; the bitrates are what each mode gives for stereo.
        List<Integer> vbrBitRates = Arrays.asList(40, 64, 96, 128, 192);
        List<Integer> vbrLevels = Arrays.asList(1, 2, 3, 4, 5);
        List<Float> heBitRates = Arrays.asList(16F, 20F, 24F, 32F, 40F, 48F, 56F, 64F, 80F, 96F, 112F, 128F);
        List<Float> heV2BitRates = Arrays.asList(16F, 20F, 24F, 32F, 40F, 48F, 56F, 64F);

        profiles = new ArrayList();
        profiles.add(new CompressedVbrAudioProfileProfile("aac_low", "AAC-LC", sampleRates, channels, lcBitRates, null, vbrBitRates, vbrLevels, "-vbr", false, true));
        profiles.add(new CompressedAudioProfile("aac_he", "HE-AAC", heSampleRates, channels, heBitRates, null, false, true));
        // Parametric stereo needs exactly two channels.
        profiles.add(new CompressedAudioProfile("aac_he_v2", "HE-AAC v2", heSampleRates, Collections.singletonList(AudioChannel.STEREO), heV2BitRates, null, false, true));
    }
}
