/*
 * Describes Ogg Vorbis output with the libvorbis encoder and one profile that is built once when
 * the class loads. Unlike the other formats here, the constructor takes no arguments and fixes the
 * encoder name and flags. The name and extension getters stay overridable so that OGA can reuse
 * the class.
 */
package com.calvoto.ffmpeg.format.audio.compressed;

import com.calvoto.ffmpeg.format.audio.CompressedFormat;
import com.calvoto.ffmpeg.format.audio.CompressedVbrAudioProfileProfile;
import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OGG extends CompressedFormat {

    public static final ArrayList profiles;

    @Override public String getFormatName() {
        return "OGG";
    }
    @Override public final List getEncoderNames() {
        return new ArrayList<>(Collections.singleton("libvorbis"));
    }
    @Override public String getExtension() {
        return "ogg";
    }
    @Override public final List getProfiles() {
        return profiles;
    }
    public OGG() {
        super("libvorbis", false, true);
    }

    static {
        List<Float> bitRates = Arrays.asList(48F, 56F, 64F, 80F, 96F, 112F, 128F, 160F, 192F, 208F, 224F, 240F, 256F, 320F, 384F, 448F, 500F);
        List<Integer> bitRatesOrdered = Arrays.asList(45, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320);
        List<Integer> vbrLevels = Arrays.asList(-1,0,1,2,3,4,5,6,7,8,9);
        List<Integer> sampleRates = Arrays.asList(16000, 22050, 32000, 44100, 48000);
        // Eight layouts: mono, stereo, a three-channel layout named 2.1, and plain counts from
        // four to eight.
        List<AudioChannel> channels = Arrays.asList(AudioChannel.MONO, AudioChannel.STEREO, new AudioChannel(3, "2.1"), new AudioChannel(4), new AudioChannel(5), new AudioChannel(6), new AudioChannel(7), new AudioChannel(8));

        // Passes null in the fifth position and true for both trailing flags, where MP3 and OPUS
        // pass a list there and false, then true.
        CompressedVbrAudioProfileProfile profile = new CompressedVbrAudioProfileProfile("ogg",
                "OGG",
                sampleRates,
                channels,
                null,
                bitRates,
                bitRatesOrdered,
                vbrLevels,
                "-q:a",
                true,
                true);

        profiles = new ArrayList();
        profiles.add(profile);
    }
}
