/*
 * Describes VOC output: unsigned 8-bit and signed 16-bit little-endian PCM codecs, and one static
 * profile of seven rates from 8000 to 48000 with depths 8 and 16 in mono or stereo. The profile is
 * built once when the class loads and shared by all instances.
 */
package com.calvoto.ffmpeg.format.audio.raw;

import com.calvoto.ffmpeg.format.audio.RawAudioProfile;
import com.calvoto.ffmpeg.format.audio.RawFormat;
import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VOC extends RawFormat {
    public static final ArrayList<RawAudioProfile> profiles;

    @Override
    public final List<String> getCodecs() {
        // A new list is built on each call, with its two entries in this order.
        ArrayList<String> codecs = new ArrayList<>(Arrays.asList("pcm_u8", "pcm_s16le"));
        return codecs;
    }

    @Override
    public final String getDisplayName() {
        return "VOC";
    }

    @Override
    public final String getExtension() {
        return "voc";
    }

    @Override
    public final List<RawAudioProfile> getProfiles() {
        return profiles;
    }

    static {
        // The narrowest rate list in this package, topping out at 48000.
        List sr = Arrays.asList(
                8000,
                11025,
                16000,
                22050,
                32000,
                44100,
                48000
        );

        List bd = Arrays.asList(8, 16);

        List ch = Arrays.asList(
                AudioChannel.MONO,
                AudioChannel.STEREO
        );

        RawAudioProfile profile = new RawAudioProfile(
                "voc",
                "VOC",
                sr,
                ch,
                bd,
                null
        );

        profiles = new ArrayList<>();
        profiles.add(profile);
    }


    public VOC(String name, boolean enabled, boolean selected) {
        super(name, enabled, selected);
    }
}
