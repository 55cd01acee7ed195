/*
 * Describes WavPack output: one wavpack codec, one static profile, and four compression levels.
 * The profile has ten rates up to 96000, integer depths 8 to 32 and eight channel layouts. The
 * level labels come from Android string resources reached through MyApp, so getCompressionLevels
 * depends on those resources being available.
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

public class WV extends RawFormat {
   public static final ArrayList<RawAudioProfile> profiles;

   @Override
   public final List<String> getCodecs() {
    return new ArrayList(Collections.singleton("wavpack"));
   }

   @Override
   public final String getDisplayName() {
      return "WV";
   }

   @Override
   public final String getExtension() {
      return "wv";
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
              "wv",
              "WV",
              sr,
              ch,
              bd,
              null
      );

      profiles = new ArrayList<>();
      profiles.add(profile);
   }


   public WV(String name, boolean enabled, boolean selected) {
      super(name, enabled, selected);
   }

    @Override
    public final ArrayList<BaseFormat.CompressionLevel> getCompressionLevels() {
        // Four levels, 0 to 3.
        List levels = Arrays.asList(0, 1, 2, 3);

        ArrayList resultList = new ArrayList(levels.size());

        Resources resources = MyApp.getAppResources();

        // Every level in the list matches one of the four branches, so each one gets a tip, and
        // the plain-number fallback below is not reached for these values.
        for (Object o : levels) {
            String tip = null;

            if ((Integer) o == 0) {
                tip = resources.getString(R.string.ffmpeg_fastest);
            } else if ((Integer) o == 1) {
                tip = resources.getString(R.string.default_single);
            } else if ((Integer) o == 2) {
                tip = resources.getString(R.string.ffmpeg_dne);
            } else if ((Integer) o == 3) {
                // Looks up this tip by a numeric resource id instead of an R.string name.
                tip = resources.getString(2131951840);
            }

            // Example: level 1 gets a label formatted from ffmpeg_compression_level_with_tip with
            // 1 and the default_single text, and the value "1".
            String level = tip != null ? resources.getString(R.string.ffmpeg_compression_level_with_tip, o, tip) : String.valueOf(o);
            resultList.add(new BaseFormat.CompressionLevel(level, String.valueOf(o)));
        }

        ThreadFactory threadFactory = MyApp.threadFactory;
        // The automatic choice is always offered first
        resultList.add(0, new BaseFormat.CompressionLevel("Auto Select (Default)", "Auto Select (Default)"));
        // The returned list holds five entries. The first entry's value is its display text, not a
        // digit, so numeric parsing of the values must skip it.
        return resultList;

    }
}
