/*
 * Describes Opus output with the libopus encoder: an audio-type menu, a compression-level menu
 * from 0 to 10, and one profile built once at class load. Labels for both menus are read from the
 * app's string resources on every call, so both lists are rebuilt each time. The profile passes
 * "-vbr" as its flag name rather than the "-q:a" used by MP3 and OGG, and its VBR levels run from
 * 4 to 256.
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

public class OPUS extends CompressedFormat {

    public static final ArrayList profiles;

    @Override public final String getFormatName() {
        return "OPUS";
    }
    @Override public final List getEncoderNames() {
        return new ArrayList<>(Collections.singletonList("libopus"));
    }
    @Override public final ArrayList getAudioTypes() {
        Resources resources = MyApp.getAppResources();
        ArrayList audioTypes = new ArrayList();
        // Three types, with the values audio, voip and lowdelay; only the first passes true as its
        // third argument.
        audioTypes.add(new BaseFormat.AudioType(resources.getString(2131951735), "audio", true));
        audioTypes.add(new BaseFormat.AudioType(resources.getString(2131951736), "voip", false));
        audioTypes.add(new BaseFormat.AudioType(resources.getString(2131951734), "lowdelay", false));
        return audioTypes;
    }
    @Override public final ArrayList getCompressionLevels() {
        Resources resources = MyApp.getAppResources();
        List<Integer> levels = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        ArrayList compressionLevels = new ArrayList(levels.size());
        for(Integer level : levels) {
            // Levels 0, 5, 8 and 10 get named labels. The resource ids are shared with MP3 but on
            // different levels: the id used for level 10 here labels level 0 in MP3.
            String name = level.intValue()==0 ? resources.getString(2131951834):level.intValue()==5 ? resources.getString(2131951832):level.intValue()==8 ? resources.getString(2131951836):level.intValue()==10 ? resources.getString(2131951833):null;
            // Level 7 yields just "7", while named levels go through the formatting resource with
            // the level and label as arguments.
            name = name!=null ? resources.getString(2131951837, level, name):String.valueOf(level);
            String value = String.valueOf(level);
            compressionLevels.add(new BaseFormat.CompressionLevel(name, value));
        }
        ThreadFactory threadFactory = MyApp.threadFactory;
        // Placed first after the loop, giving 12 entries.
        compressionLevels.add(0, new BaseFormat.CompressionLevel("Auto Select (Default)", "Auto Select (Default)"));
        return compressionLevels;
    }
    @Override public final String getExtension() {
        return "opus";
    }
    @Override public final List getProfiles() {
        return profiles;
    }
    public OPUS(String encoderName, boolean isVbr, boolean isLossless) {
        super(encoderName, isVbr, isLossless);
    }

    static {
        List<Float> bitRatesList = Arrays.asList(8F, 9F, 10F, 12F, 14F, 16F, 20F, 24F, 28F, 32F, 40F, 48F, 56F, 64F, 72F, 80F, 88F, 96F, 104F, 112F, 120F, 128F, 144F, 160F, 176F, 192F, 208F, 224F, 240F, 256F, 320F, 384F, 448F, 500F, 510F);
        List<Float> bitRatesOrderedList = Arrays.asList(8F, 9F, 10F, 12F, 14F, 16F, 20F, 24F, 28F, 32F, 40F, 48F, 56F, 64F, 72F, 80F, 88F, 96F, 104F, 112F, 120F, 128F, 144F, 160F, 176F, 192F, 208F, 224F, 240F, 256F, 320F, 384F, 448F, 500F, 510F);
        List<Integer> sampleRates = Arrays.asList(8000, 12000, 16000, 24000, 48000);
        // Mono, stereo, and bare counts of five, six and eight channels; there are no three-,
        // four- or seven-channel layouts.
        List<AudioChannel> channels = Arrays.asList(AudioChannel.MONO, AudioChannel.STEREO, new AudioChannel(5), new AudioChannel(6), new AudioChannel(8));
        List<Integer> vbrLevels = Arrays.asList(4, 5, 6, 7, 8, 9, 10, 12, 14, 16, 20, 24, 28, 32, 40, 48, 56, 64, 72, 80, 88, 96, 104, 112, 120, 128, 144, 160, 176, 192, 208, 224, 240, 256);
        // The same 34 values as vbrLevels, in the same ascending order.
        List<Integer> vbrLevelsOrdered = Arrays.asList(4, 5, 6, 7, 8, 9, 10, 12, 14, 16, 20, 24, 28, 32, 40, 48, 56, 64, 72, 80, 88, 96, 104, 112, 120, 128, 144, 160, 176, 192, 208, 224, 240, 256);

        CompressedVbrAudioProfileProfile profile = new CompressedVbrAudioProfileProfile("opus",
                "OPUS",
                sampleRates,
                channels,
                bitRatesList,
                bitRatesOrderedList,
                vbrLevels,
                vbrLevelsOrdered,
                "-vbr",
                false,
                true);

        profiles = new ArrayList();
        profiles.add(profile);
    }
}
