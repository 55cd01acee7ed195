/*
 * Defines the DTS output format as a CompressedFormat with one profile, shared by all instances
 * through the static profiles list. The constructor passes the caller's encoder, layout and cover
 * settings to BaseFormat.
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
 * DTS through ffmpeg's experimental dca encoder; Command.Builder adds "-strict experimental" before
 * a .dts output. The full-rate bitrates from 768 kb/s need 48000 Hz.
 */
public class DTS extends CompressedFormat {

    public static final ArrayList profiles;

    @Override public final String getFormatName() {
        return "DTS";
    }
    @Override public final List getEncoderNames() {
        return new ArrayList<>(Collections.singletonList("dca"));
    }
    @Override public final String getExtension() {
        return "dts";
    }
    @Override public final List getProfiles() {
        return profiles;
    }
    public DTS(String encoderName, boolean supportsChannelLayout, boolean supportsCover) {
        super(encoderName, supportsChannelLayout, supportsCover);
    }

    static {
        // Eleven CBR steps from 384 to 1509 kb/s; the profile gets no ABR list and allows no
        // custom bitrates.
        List<Float> bitRates = Arrays.asList(384F, 448F, 512F, 576F, 640F, 768F, 928F, 1024F, 1234F, 1411F, 1509F);
        List<Integer> sampleRates = Arrays.asList(44100, 48000);
        // Mono up to six channels, the same list as AC3, so supportsChannels returns true.
        List<AudioChannel> channels = Arrays.asList(AudioChannel.MONO, AudioChannel.STEREO, new AudioChannel(3, "2.1"), new AudioChannel(4), new AudioChannel(5), new AudioChannel(6));

        CompressedAudioProfile profile = new CompressedAudioProfile("dts", "DTS", sampleRates, channels, bitRates, null, false, false);

        profiles = new ArrayList();
        profiles.add(profile);
    }
}
