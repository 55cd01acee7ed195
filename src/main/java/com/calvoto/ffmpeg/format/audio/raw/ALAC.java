/*
 * Describes ALAC output written to an m4a file: a single alac codec and one static profile. That
 * profile allows rates up to 384000, integer depths 16 and 24, and no float depths. The class-wide
 * profile list is filled once when the class loads and returned as-is to every caller.
 */
package com.calvoto.ffmpeg.format.audio.raw;

import com.calvoto.ffmpeg.format.audio.RawAudioProfile;
import com.calvoto.ffmpeg.format.audio.RawFormat;
import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ALAC extends RawFormat {
   public static final ArrayList<RawAudioProfile> profiles;

   @Override
   public final List<String> getCodecs() {
    // A raw ArrayList built from a one-element set, so the caller gets a modifiable list holding
    // just "alac".
    return new ArrayList(Collections.singleton("alac"));
   }

   @Override
   public final String getDisplayName() {
      return "ALAC";
   }

   @Override
   public final String getExtension() {
      return "m4a";
   }

   @Override
   public final List<RawAudioProfile> getProfiles() {
      return profiles;
   }

   static {
      List<Integer> sampleRates = Arrays.asList(8000, 11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000, 64000, 88200, 96000, 176400, 192000, 352800, 384000);
      List<Integer> bitDepths = Arrays.asList(16, 24);
      // Unlike the other formats here, entries 3 to 8 each carry a name from
      // AudioChannel.getDisplayName and a layout string; for example, 6 is tagged 5.1 and 8 is
      // tagged 7.1(wide).
      List<AudioChannel> channels = Arrays.asList(AudioChannel.MONO, AudioChannel.STEREO,
              new AudioChannel(3, AudioChannel.getDisplayName(3), "3.0"),
              new AudioChannel(4, AudioChannel.getDisplayName(4), "4.0"),
              new AudioChannel(5, AudioChannel.getDisplayName(5), "5.0"),
              new AudioChannel(6, AudioChannel.getDisplayName(6), "5.1"),
              new AudioChannel(7, AudioChannel.getDisplayName(7), "6.1(back)"),
              new AudioChannel(8, AudioChannel.getDisplayName(8), "7.1(wide)"));
      // null takes the place where AIFF passes its float depths.
      RawAudioProfile profile = new RawAudioProfile("alac", "ALAC", sampleRates, channels, bitDepths, null);
      profiles = new ArrayList<>();
      profiles.add(profile);
   }

   public ALAC(String name, boolean enabled, boolean selected) {
      super(name, enabled, selected);
   }
}
