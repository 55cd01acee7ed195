/*
 * Describes AU output: four big-endian codecs (mu-law plus signed 16, 24 and 32-bit PCM) and one
 * static profile. That profile has 14 rates up to 192000, integer depths 8 to 32, and mono or
 * stereo only.
 */
package com.calvoto.ffmpeg.format.audio.raw;

import com.calvoto.ffmpeg.format.audio.RawAudioProfile;
import com.calvoto.ffmpeg.format.audio.RawFormat;
import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AU extends RawFormat {
    public static final ArrayList<RawAudioProfile> profiles;

    @Override
    public final List<String> getCodecs() {
        // A new ArrayList is built per call, so callers may reorder or filter it freely.
        ArrayList<String> codecs = new ArrayList<>(Arrays.asList("pcm_mulaw", "pcm_s16be", "pcm_s24be", "pcm_s32be"));
        return codecs;
    }

    @Override
    public final String getDisplayName() {
        return "AU";
    }

    @Override
    public final String getExtension() {
        return "au";
    }

    @Override
    public final List<RawAudioProfile> getProfiles() {
        return profiles;
    }

    static {
        List sr = Arrays.asList(
                8000, 11025, 12000, 16000, 22050, 24000, 32000,
                44100, 48000, 64000, 88200, 96000, 176400, 192000
        );

        // Includes 8 alongside 16, 24 and 32, while the float-depth slot of the profile stays
        // null.
        List bd = Arrays.asList(8, 16, 24, 32);

        List ch = Arrays.asList(
                AudioChannel.MONO,
                AudioChannel.STEREO
        );

        RawAudioProfile profile = new RawAudioProfile(
                "au",
                "AU",
                sr,
                ch,
                bd,
                null
        );

        // Filled once during class loading; every AU instance shares this single-profile list.
        profiles = new ArrayList<>();
        profiles.add(profile);
    }


    public AU(String name, boolean enabled, boolean selected) {
      super(name, enabled, selected);
   }
}
