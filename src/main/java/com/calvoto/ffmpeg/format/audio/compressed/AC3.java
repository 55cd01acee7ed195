/*
 * Defines the AC3 output format as a CompressedFormat with a fixed encoder list and extension,
 * plus one profile built once in the static block and shared by every instance. The constructor
 * hands its arguments to BaseFormat, so the caller decides codecName, channel-layout handling and
 * cover support.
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
 * Dolby Digital through ffmpeg's ac3 encoder, up to 5.1 channels. The encoder takes only 32000,
 * 44100 and 48000 Hz, and AudioFactory picks the lowest rate a bitrate allows from this list.
 */
public class AC3 extends CompressedFormat {

    public static final ArrayList profiles;

    @Override public final String getFormatName() {
        return "AC3";
    }
    @Override public final List getEncoderNames() {
        return new ArrayList<>(Collections.singletonList("ac3"));
    }
    @Override public final String getExtension() {
        return "ac3";
    }
    @Override public final List getProfiles() {
        return profiles;
    }
    public AC3(String encoderName, boolean supportsChannelLayout, boolean supportsCover) {
        super(encoderName, supportsChannelLayout, supportsCover);
    }

    static {
        // Nineteen CBR steps from 32 to 640 kb/s; no ABR list is passed, so the profile offers CBR
        // only.
        List<Float> bitRates = Arrays.asList(32F, 40F, 48F, 56F, 64F, 80F, 96F, 112F, 128F, 160F, 192F, 224F, 256F, 320F, 384F, 448F, 512F, 576F, 640F);
        List<Integer> sampleRates = Arrays.asList(32000, 44100, 48000);
        List<AudioChannel> channels = Arrays.asList(AudioChannel.MONO, AudioChannel.STEREO, new AudioChannel(3, "2.1"), new AudioChannel(4), new AudioChannel(5), new AudioChannel(6));

        // writeAll and allowCustom are false, so -ar and -ac are not forced when left on
        // automatic, and the user may add no bitrates of their own.
        CompressedAudioProfile profile = new CompressedAudioProfile("ac3", "AC3", sampleRates, channels, bitRates, null, false, false);

        profiles = new ArrayList();
        profiles.add(profile);
    }
}
