/*
 * Describes Speex output with the libspeex encoder and one profile built when the class loads. The
 * profile is mono only, with sample rates of 8000, 16000 and 32000, and 19 bit rates from 8 to 44
 * in steps of 2.
 */
package com.calvoto.ffmpeg.format.audio.compressed;

import com.calvoto.ffmpeg.format.audio.CompressedAudioProfile;
import com.calvoto.ffmpeg.format.audio.CompressedFormat;
import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SPX extends CompressedFormat {

    public static final ArrayList profiles;

    @Override public final String getFormatName() {
        return "SPX";
    }
    @Override public final List getEncoderNames() {
        return new ArrayList<>(Collections.singletonList("libspeex"));
    }
    @Override public final String getExtension() {
        return "spx";
    }
    @Override public final List getProfiles() {
        return profiles;
    }
    public SPX(String encoderName, boolean isVbr, boolean isLossless) {
        super(encoderName, isVbr, isLossless);
    }

    static {
        List<Float> bitRates = Arrays.asList(8F, 10F, 12F, 14F, 16F, 18F, 20F, 22F, 24F, 26F, 28F, 30F, 32F, 34F, 36F, 38F, 40F, 42F, 44F);
        List<Integer> sampleRates = Arrays.asList(8000, 16000, 32000);
        List<AudioChannel> channels = Arrays.asList(AudioChannel.MONO);

        // Passes null for the ordered list and true, then false, for the flags; WMA passes true,
        // true, so the last flag is the only difference between the two calls.
        CompressedAudioProfile profile = new CompressedAudioProfile("spx", "SPX", sampleRates, channels, bitRates, null, true, false);

        profiles = new ArrayList();
        profiles.add(profile);
    }
}
