/*
 * Describes WAV output: five little-endian codecs from signed 16-bit to 64-bit float, and one
 * static profile. That profile has 17 rates up to 768000, integer depths 16 to 32, float depths 32
 * and 64, and eight channel layouts. Instances differ only by the name and flags passed to
 * RawFormat.
 */
package com.calvoto.ffmpeg.format.audio.raw;

import com.calvoto.ffmpeg.format.audio.RawAudioProfile;
import com.calvoto.ffmpeg.format.audio.RawFormat;
import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WAV extends RawFormat {
   public static final ArrayList<RawAudioProfile> profiles;

   @Override
   public final List<String> getCodecs() {
      // Built anew on each call.
      ArrayList<String> codecs = new ArrayList<>(Arrays.asList(
              "pcm_s16le", "pcm_s24le", "pcm_s32le", "pcm_f32le", "pcm_f64le"
      ));
      return codecs;
   }

   @Override
   public final String getDisplayName() {
      return "WAV";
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
      // The same 17 rates as ALAW, which also writes a wav file.
      List sr = Arrays.asList(
              8000, 11025, 12000, 16000,
              22050, 24000, 32000, 44100,
              48000, 64000, 88200, 96000,
              176400, 192000, 352800, 384000,
              768000
      );

      List bd = Arrays.asList(16, 24, 32);

      List fd = Arrays.asList(32, 64);

      // Mono, stereo, an entry built from 3 with the label 2.1, then plain entries built from 4 to
      // 8.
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
              "wav",
              "WAV",
              sr,
              ch,
              bd,
              fd
      );

      profiles = new ArrayList<>();
      profiles.add(profile);
   }


   public WAV(String name, boolean enabled, boolean selected) {
      super(name, enabled, selected);
   }
}
