/*
 * Describes W64 output: four little-endian PCM codecs (unsigned 8-bit, and signed 16, 24 and
 * 32-bit) and one static profile. That profile has ten rates up to 96000, integer depths 8 to 32,
 * no float depths, and eight channel layouts.
 */
package com.calvoto.ffmpeg.format.audio.raw;

import com.calvoto.ffmpeg.format.audio.RawAudioProfile;
import com.calvoto.ffmpeg.format.audio.RawFormat;
import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class W64 extends RawFormat {
    public static final ArrayList<RawAudioProfile> profiles;

    @Override
    public final List<String> getCodecs() {
      // A fresh ArrayList is built per call, so callers can change it without touching this class.
      ArrayList<String> codecs = new ArrayList<>(Arrays.asList(
              "pcm_u8", "pcm_s16le", "pcm_s24le", "pcm_s32le"
      ));
      return codecs;
    }

    @Override
    public final String getDisplayName() {
        return "W64";
    }

    @Override
    public final String getExtension() {
        return "w64";
    }

    @Override
    public final List<RawAudioProfile> getProfiles() {
        return profiles;
    }

    static {
        List sr = Arrays.asList(
                8000, 11025, 16000, 22050, 32000,
                44100, 48000, 64000, 88200, 96000
        );

        // Four integer depths, 8 through 32; the float-depth slot below receives null.
        List bd = Arrays.asList(8, 16, 24, 32);

        List ch = Arrays.asList(
                AudioChannel.MONO,
                AudioChannel.STEREO,
                new AudioChannel(3, "2.1"),
                new AudioChannel(4),
                new AudioChannel(5),
                new AudioChannel(6),
                new AudioChannel(7),
                new AudioChannel(8)
        );

        RawAudioProfile profile = new RawAudioProfile(
                "w64",
                "W64",
                sr,
                ch,
                bd,
                null
        );

        // Assigned once during class initialisation; every W64 instance shares it through
        // getProfiles.
        profiles = new ArrayList<>();
        profiles.add(profile);
    }


    public W64(String name, boolean enabled, boolean selected) {
      super(name, enabled, selected);
   }
}
