/*
 * Describes FLAC output: one flac codec, one static profile of 14 rates up to 192000 with integer
 * depths 16 to 32 and eight channel layouts, and a list of selectable compression levels. The
 * level labels are read from Android string resources through MyApp, so getCompressionLevels needs
 * those resources to be available when it runs.
 */
package com.calvoto.ffmpeg.format.audio.raw;

import android.content.res.Resources;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.ffmpeg.format.audio.BaseFormat;
import com.calvoto.ffmpeg.format.audio.RawAudioProfile;
import com.calvoto.ffmpeg.format.audio.RawFormat;
import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadFactory;

public class FLAC extends RawFormat {
   public static final ArrayList<RawAudioProfile> profiles;

   @Override
   public final List<String> getCodecs() {
    // A modifiable one-element list holding "flac".
    return new ArrayList(Collections.singleton("flac"));
   }

   @Override
   public final String getDisplayName() {
      return "FLAC";
   }

   @Override
   public final String getExtension() {
      return "flac";
   }

    @Override
    public final List<RawAudioProfile> getProfiles() {
        return profiles;
    }

   static {
      List<Integer> sampleRates = Arrays.asList(
              8000, 11025, 12000, 16000, 22050, 24000, 32000,
              44100, 48000, 64000, 88200, 96000, 176400, 192000
      );

      List<Integer> bitDepths = Arrays.asList(16, 24, 32);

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
              "flac",
              "FLAC",
              sampleRates,
              channels,
              bitDepths,
              null // floatDepths ندارد
      );

      profiles = new ArrayList<>();
      profiles.add(profile);
   }


   public FLAC(String name, boolean enabled, boolean selected) {
      super(name, enabled, selected);
   }

    @Override
    public final ArrayList<BaseFormat.CompressionLevel> getCompressionLevels() {
        // Thirteen levels, 0 to 12; any change here must keep the tip checks below in step.
        List levels = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);

        ArrayList resultList = new ArrayList(levels.size());

        Resources resources = MyApp.getAppResources();

        // Each value is unboxed for the comparisons. Only 0, 5, 8 and 12 get a tip; every other
        // level keeps tip as null.
        for (Object o : levels) {
            String tip = null;

            if ((Integer) o == 0) {
                tip = resources.getString(R.string.ffmpeg_fastest);
            } else if ((Integer) o == 5) {
                tip = resources.getString(R.string.default_single);
            } else if ((Integer) o == 8) {
                tip = resources.getString(R.string.ffmpeg_dne);
            } else if ((Integer) o == 12) {
                tip = resources.getString(R.string.ffmpeg_slowest);
            }

            // Example: 5 gives a label formatted from ffmpeg_compression_level_with_tip with 5 and
            // the default_single text, while 3 gives just "3". The stored value is the bare number
            // string in both cases.
            String level = tip != null ? resources.getString(R.string.ffmpeg_compression_level_with_tip, o, tip) : String.valueOf(o);
            resultList.add(new BaseFormat.CompressionLevel(level, String.valueOf(o)));
        }

        ThreadFactory threadFactory = MyApp.threadFactory;
        // The automatic choice is always offered first
        resultList.add(0, new BaseFormat.CompressionLevel("Auto Select (Default)", "Auto Select (Default)"));
        // After the insert at index 0 the list holds 14 entries. The first entry's value is its
        // display text rather than a number, so code that parses values as numbers has to treat it
        // separately.
        return resultList;

    }

}
