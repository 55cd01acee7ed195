/*
 * Describes CAF output with six little-endian PCM codecs, from unsigned 8-bit to 64-bit float. One
 * static profile gives ten sample rates up to 96000, integer depths 16 to 32, float depths 32 and
 * 64, and eight channel layouts.
 */
package com.calvoto.ffmpeg.format.audio.raw;

import com.calvoto.ffmpeg.format.audio.RawAudioProfile;
import com.calvoto.ffmpeg.format.audio.RawFormat;
import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CAF extends RawFormat {
   public static final ArrayList<RawAudioProfile> profiles;

   @Override
   public final List<String> getCodecs() {
    // Rebuilt on each call, so editing the result does not affect the next caller.
    ArrayList<String> codecs = new ArrayList<>(
            Arrays.asList("pcm_u8", "pcm_s16le", "pcm_s24le", "pcm_s32le", "pcm_f32le", "pcm_f64le")
    );
    return codecs;
   }

   @Override
   public final String getDisplayName() {
      return "CAF";
   }

   @Override
   public final String getExtension() {
      return "caf";
   }

   @Override
   public final List<RawAudioProfile> getProfiles() {
      return profiles;
   }

   static {
      // Ten rates; 12000 and 24000, which AIFF offers, are not included here.
      List sr = Arrays.asList(
              8000, 11025, 16000, 22050, 32000,
              44100, 48000, 64000, 88200, 96000
      );

      List bd = Arrays.asList(16, 24, 32);
      // Passed as the last profile argument, so CAF, like AIFF and WAV, exposes float depths.
      List fd = Arrays.asList(32, 64);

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
              "caf",
              "CAF",
              sr,
              ch,
              bd,
              fd
      );

      profiles = new ArrayList<>();
      profiles.add(profile);
   }

   public CAF(String name, boolean enabled, boolean selected) {
      super(name, enabled, selected);
   }
}
