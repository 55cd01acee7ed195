/*
 * Describes A-law output in a wav file: one pcm_alaw codec and one static profile. That profile is
 * limited to 8-bit samples in mono or stereo, across 17 sample rates from 8000 to 768000.
 */
package com.calvoto.ffmpeg.format.audio.raw;

import com.calvoto.ffmpeg.format.audio.RawAudioProfile;
import com.calvoto.ffmpeg.format.audio.RawFormat;
import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ALAW extends RawFormat {
    public static final ArrayList<RawAudioProfile> profiles;

    @Override
    public final List<String> getCodecs() {
        // Collections.singletonList cannot be modified, so callers must not try to add to this
        // list, unlike the ArrayList returned by most sibling formats.
        return Collections.singletonList("pcm_alaw");
    }

    @Override
    public final String getDisplayName() {
        return "A-LAW";
    }

    @Override
    public final String getExtension() {
        return "wav";
    }

    @Override
    public final List<RawAudioProfile> getProfiles() {
        return profiles;
    }

    static {
        List sr = Arrays.asList(
                8000, 11025, 12000, 16000, 22050, 24000, 32000,
                44100, 48000, 64000, 88200, 96000, 176400, 192000,
                352800, 384000, 768000
        );

        // A single depth, 8, is offered.
        List bd = Arrays.asList(8);

        List ch = Arrays.asList(
                AudioChannel.MONO,
                AudioChannel.STEREO
        );

        RawAudioProfile profile = new RawAudioProfile(
                "alaw",
                "ALAW",
                sr,
                ch,
                bd,
                null   // floatDepths نداره
        );

        // The field is final and assigned only here, so this block sets it before any getProfiles
        // call can run.
        profiles = new ArrayList<>();
        profiles.add(profile);
    }


    public ALAW(String name, boolean enabled, boolean selected) {
      super(name, enabled, selected);
   }
}
