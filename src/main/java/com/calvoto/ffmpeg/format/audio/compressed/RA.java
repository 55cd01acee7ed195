/*
 * Describes RA output with the real_144 encoder and one profile built once at class load. The
 * profile offers a single bit rate of 14.4, a single 8000 Hz sample rate and mono only, so each
 * setting has exactly one option.
 */
package com.calvoto.ffmpeg.format.audio.compressed;

import com.calvoto.ffmpeg.format.audio.CompressedAudioProfile;
import com.calvoto.ffmpeg.format.audio.CompressedFormat;
import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RA extends CompressedFormat {

    public static final ArrayList profiles;

    @Override public final String getFormatName() {
        return "RA";
    }
    @Override public final List getEncoderNames() {
        // Wrapped in a new ArrayList so the returned list can be changed, unlike the fixed-size
        // list from Arrays.asList.
        return new ArrayList<>(Arrays.asList("real_144"));
    }
    @Override public final String getExtension() {
        return "ra";
    }
    @Override public final List getProfiles() {
        return profiles;
    }
    public RA(String encoderName, boolean isVbr, boolean isLossless) {
        super(encoderName, isVbr, isLossless);
    }

    static {
        List<Float> bitRates = Arrays.asList(14.4F);
        List<Integer> sampleRates = Collections.singletonList(8000);
        List<AudioChannel> channels = Collections.singletonList(AudioChannel.MONO);

        // Uses the five-argument constructor, which takes no ordered list or trailing flags,
        // unlike the calls in SPX and WMA.
        CompressedAudioProfile profile = new CompressedAudioProfile("ra", "RA", sampleRates, channels, bitRates);

        profiles = new ArrayList();
        profiles.add(profile);
    }
}
