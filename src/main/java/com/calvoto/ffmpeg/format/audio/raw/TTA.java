/*
 * Describes TTA output: a single tta codec and one static profile. That profile has ten sample
 * rates up to 96000, integer depths 8, 16 and 24, no float depths, and eight channel layouts from
 * mono up to an entry built from 8.
 */
package com.calvoto.ffmpeg.format.audio.raw;

import com.calvoto.ffmpeg.format.audio.RawAudioProfile;
import com.calvoto.ffmpeg.format.audio.RawFormat;
import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TTA extends RawFormat {
   public static final ArrayList<RawAudioProfile> profiles;

   @Override
   public final List<String> getCodecs() {
      // Copies the singleton into an ArrayList, so the caller receives a list it can modify.
      return new ArrayList<>(Collections.singletonList("tta"));
   }

   @Override
   public final String getDisplayName() {
      return "TTA";
   }

   @Override
   public final String getExtension() {
      return "tta";
   }

   @Override
   public final List<RawAudioProfile> getProfiles() {
      return profiles;
   }

   static {
      List<Integer> sampleRates = Arrays.asList(8000, 11025, 16000, 22050, 32000, 44100, 48000, 64000, 88200, 96000);
      // 32 is absent here, unlike in FLAC and WV.
      List<Integer> bitDepths = Arrays.asList(8, 16, 24);

      List<AudioChannel> channels = Arrays.asList(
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
              "tta",
              "TTA",
              sampleRates,
              channels,
              bitDepths,
              null
      );

      // Set once at class load; getProfiles returns this same list to every instance.
      profiles = new ArrayList<>();
      profiles.add(profile);
   }


   public TTA(String name, boolean enabled, boolean selected) {
      super(name, enabled, selected);
   }
}
