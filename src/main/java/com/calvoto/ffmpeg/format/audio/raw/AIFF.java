/*
 * Describes the AIFF output option as a raw format. getCodecs offers five big-endian PCM encoders,
 * and one static profile lists the sample rates, channel layouts, integer depths and float depths
 * that AIFF accepts.
 */
package com.calvoto.ffmpeg.format.audio.raw;

import com.calvoto.ffmpeg.format.audio.RawAudioProfile;
import com.calvoto.ffmpeg.format.audio.RawFormat;
import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AIFF extends RawFormat {
   /**
    * Built once in the static block when the class loads, and shared by every instance.
    */
   public static final ArrayList<RawAudioProfile> profiles;

   @Override
   public final List<String> getCodecs() {
    // A fresh list is built on each call, so a caller may edit it without changing later results.
    ArrayList<String> codecs = new ArrayList<>(Arrays.asList(new String[]{"pcm_s16be", "pcm_s24be", "pcm_s32be", "pcm_f32be", "pcm_f64be"}));
    return codecs;
   }

   @Override
   public final String getDisplayName() {
      return "AIFF";
   }

   @Override
   public final String getExtension() {
      return "aiff";
   }

   @Override
   public final List<RawAudioProfile> getProfiles() {
      // Hands back the class-wide list itself rather than a copy.
      return profiles;
   }

   static {
      List<Integer> sampleRates = Arrays.asList(8000, 11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000, 64000, 88200, 96000, 176400, 192000);
      ArrayList<Integer> bitDepths = new ArrayList<>(Arrays.asList(16, 24, 32));
       ArrayList<Integer> floatDepths = new ArrayList<>(Arrays.asList(32, 64));
      // Eight entries: mono, stereo, then entries built from 3 to 8 with the AudioChannel
      // constructors; only 3 gets the label 2.1.
      List<AudioChannel> channels = Arrays.asList(AudioChannel.MONO, AudioChannel.STEREO, new AudioChannel(3, "2.1"),
              new AudioChannel(4), new AudioChannel(5), new AudioChannel(6), new AudioChannel(7), new AudioChannel(8));
      RawAudioProfile profile = new RawAudioProfile("aiff", "AIFF", sampleRates, channels, bitDepths, floatDepths);
      profiles = new ArrayList<>();
      profiles.add(profile);
   }

   public AIFF(String name, boolean enabled, boolean selected) {
      super(name, enabled, selected);
   }
}
