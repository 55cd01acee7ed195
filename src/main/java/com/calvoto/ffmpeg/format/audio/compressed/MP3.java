/*
 * Describes MP3 output: a fixed name, extension and encoder, a compression-level menu built from
 * string resources, and one profile listing the sample rates, channel layouts, bit rates and VBR
 * levels on offer. The profile is built once, in the static block, when the class loads.
 * getProfiles returns that same list for every instance, and each instance holds only what the
 * constructor passes to CompressedFormat.
 */
package com.calvoto.ffmpeg.format.audio.compressed;

import android.content.res.Resources;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.ffmpeg.format.audio.BaseFormat;
import com.calvoto.ffmpeg.format.audio.CompressedFormat;
import com.calvoto.ffmpeg.format.audio.CompressedVbrAudioProfileProfile;
import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadFactory;

public class MP3 extends CompressedFormat {

    /**
     * Filled once by the static block; getProfiles returns this very list, so a change made
     * through it is seen by every MP3 instance.
     */
    public static final ArrayList profiles;
    @Override public final String getFormatName() {
        return "MP3";
    }
    @Override public final List getEncoderNames() {
        // Builds a new list on each call, so a caller can change it without affecting later calls.
        return new ArrayList<>(Collections.singleton("libmp3lame"));
    }
    @Override public final ArrayList getCompressionLevels() {
        Resources resources = MyApp.getAppResources();
        List<Integer> levels = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        ArrayList compressionLevels = new ArrayList(levels.size());
        for(Integer level : levels) {
            // Only levels 0, 2, 5 and 9 get a named label; for every other level, name stays null.
            String name = level.intValue()==0 ? resources.getString(2131951833):level.intValue()==2 ? resources.getString(2131951836):level.intValue()==5 ? resources.getString(2131951832):level.intValue()==9 ? resources.getString(2131951835):null;
            // A named level is formatted through a resource that takes the level and its label,
            // while level 3 becomes just "3"; value is always the bare number.
            name = name!=null ? resources.getString(2131951837, level, name):String.valueOf(level);
            String value = String.valueOf(level);
            compressionLevels.add(new BaseFormat.CompressionLevel(name, value));
        }
        ThreadFactory threadFactory = MyApp.threadFactory;
        // Inserted at index 0 after the loop, giving 11 entries with this choice first; its value
        // is the label text, not a number.
        compressionLevels.add(0, new BaseFormat.CompressionLevel("Auto Select (Default)", "Auto Select (Default)"));
        return compressionLevels;
    }
    @Override public final String getExtension() {
        return "mp3";
    }
    @Override public final List getProfiles() {
        return profiles;
    }
    public MP3(String name, boolean isVbr, boolean isLossless) {
        super(name, isVbr, isLossless);
    }
    static {
        Float[] bitRatesOrdered = new Float[] { 8F, 16F, 24F, 32F, 40F, 48F, 56F, 64F, 80F, 96F, 112F, 128F, 160F, 192F, 224F, 256F, 320F };
        Float[] bitRates = new Float[] { 8F, 16F, 24F, 32F, 40F, 48F, 56F, 64F, 80F, 96F, 112F, 128F, 160F, 192F, 224F, 256F, 320F };
        // Ten VBR levels, listed beside vbrLevelsOrdered, which runs from 9 down to 0.
        List<Integer> vbrLevels = Arrays.asList(65, 85, 100, 115, 130, 165, 175, 190, 225, 254);
        List<Integer> vbrLevelsOrdered = Arrays.asList(9, 8, 7, 6, 5, 4, 3, 2, 1, 0);
        List<Float> bitRatesList = Arrays.asList(bitRates);
        List<Integer> sampleRates = Arrays.asList(8000, 11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000);
        List<AudioChannel> channels = Arrays.asList(AudioChannel.MONO, AudioChannel.STEREO);
        List<Float> bitRatesOrderedList = Arrays.asList(bitRatesOrdered);

        CompressedVbrAudioProfileProfile profile = new CompressedVbrAudioProfileProfile("mp3",
                "MP3",
                sampleRates,
                channels,
                bitRatesList,
                bitRatesOrderedList,
                vbrLevels,
                vbrLevelsOrdered,
                "-q:a",
                false,
                true);

        profiles = new ArrayList();
        profiles.add(profile);
    }
}
