/*
 * Holds a fixed list of audio conversion presets built once in a static initializer, each a
 * ConversionTemplateConfig giving container extension, format name, bitrate, sample rate, Opus
 * application and complexity, codec and channel layout. ConversionTemplate itself pairs a name and
 * description with one such config; the list stores the configs themselves, not ConversionTemplate
 * objects.
 */
package com.calvoto.audiomediaconverter.helper;

import com.calvoto.ffmpeg.format.audio.AudioFactory;
import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.ArrayList;
import java.util.Locale;

public class ConversionTemplate {

    /**
     * Raw ArrayList filled in the static block with eleven ConversionTemplateConfig entries; each
     * entry's index follows the order of the add calls.
     */
    public static final ArrayList TEMPLATES = new ArrayList<>();


    static {
        ConversionTemplateConfig conversionTemplateConfig;

        // Arguments run enabled, extension, format name, bitrate, sample rate, application,
        // complexity, codec, channel, which differs from the field order below.
        conversionTemplateConfig = new ConversionTemplateConfig(true, "m4a", "M4A", "256 kb/s CBR", "44100 Hz", null, "Auto Select (Default)", "AAC-LC", AudioChannel.STEREO);
        TEMPLATES.add(conversionTemplateConfig);


        conversionTemplateConfig = new ConversionTemplateConfig(true, "m4a", "M4A", "128 kb/s CBR", "44100 Hz", null, "Auto Select (Default)", "AAC-LC", AudioChannel.STEREO);
        TEMPLATES.add(conversionTemplateConfig);


        conversionTemplateConfig = new ConversionTemplateConfig(true, "mp3", "MP3", "128 kb/s CBR", "44100 Hz", null, "Auto Select (Default)", "MP3", AudioChannel.STEREO);
        TEMPLATES.add(conversionTemplateConfig);


        conversionTemplateConfig = new ConversionTemplateConfig(true, "mp3", "MP3", "192 kb/s CBR", "44100 Hz", null, "Auto Select (Default)", "MP3", AudioChannel.STEREO);
        TEMPLATES.add(conversionTemplateConfig);


        conversionTemplateConfig = new ConversionTemplateConfig(true, "mp3", "MP3", "96 kb/s CBR", "44100 Hz", null, "Auto Select (Default)", "MP3", AudioChannel.MONO);
        TEMPLATES.add(conversionTemplateConfig);


        // Opus presets set an application mode and, for the 48 kb/s and 32 kb/s voip entries,
        // complexity 10 instead of the automatic default.
        conversionTemplateConfig = new ConversionTemplateConfig(true, "opus", "OPUS", "48 kb/s CBR", "48000 Hz", "voip", "10", "OPUS", AudioChannel.MONO);
        TEMPLATES.add(conversionTemplateConfig);


        conversionTemplateConfig = new ConversionTemplateConfig(true, "m4a", "M4A", "64 kb/s CBR", "44100 Hz", null, "Auto Select (Default)", "AAC-LC", AudioChannel.MONO);
        TEMPLATES.add(conversionTemplateConfig);


        conversionTemplateConfig = new ConversionTemplateConfig(true, "opus", "OPUS", "32 kb/s CBR", "48000 Hz", "voip", "10", "OPUS", AudioChannel.MONO);
        TEMPLATES.add(conversionTemplateConfig);


        // Unlike the other Opus entries, this one samples at 24000 Hz with the audio application.
        conversionTemplateConfig = new ConversionTemplateConfig(true, "opus", "OPUS", "24 kb/s CBR", "24000 Hz", "audio", "Auto Select (Default)", "OPUS", AudioChannel.MONO);
        TEMPLATES.add(conversionTemplateConfig);


        conversionTemplateConfig = new ConversionTemplateConfig(true, "m4a", "M4A", "128 kb/s CBR", "44100 Hz", null, "Auto Select (Default)", "AAC-LC", AudioChannel.MONO);
        TEMPLATES.add(conversionTemplateConfig);


        // The FLAC preset is the only entry created with enabled false, and it leaves bitrate and
        // sample rate on automatic with a channel from AudioFactory.createAutoChannel.
        conversionTemplateConfig = new ConversionTemplateConfig(false, "flac", "FLAC", "Auto Select (Default)", "Auto Select (Default)", null, "Auto Select (Default)", "FLAC", AudioFactory.createAutoChannel());
        TEMPLATES.add(conversionTemplateConfig);
    }


    public final String name;
    public final String description;
    public final ConversionTemplateConfig config;


    public ConversionTemplate(String name, String description, ConversionTemplateConfig config) {
        this.name = name;
        this.description = description;
        this.config = config;
    }


    public static final class ConversionTemplateConfig {

        public final boolean enabled;
        public final String extension;
        public final String formatName;
        public final String vbrMode;
        public final String codec;
        public final String complexity;
        public final String bitrate;
        public final String sampleRate;
        public final AudioChannel channel;
        public final String application;

        public ConversionTemplateConfig(
                final boolean enabled,
                final String extension,
                String formatName,
                final String bitrate,
                final String sampleRate,
                final String application,
                final String complexity,
                final String codec,
                final AudioChannel channel


        ) {

            this.enabled = enabled;
            this.extension = extension;
            // Uppercasing with Locale.ROOT keeps the result independent of the device language; a
            // null formatName would throw here.
            this.formatName = formatName.toUpperCase(Locale.ROOT);
            this.bitrate = bitrate;
            // vbrMode is not a constructor parameter, so every config gets the automatic setting.
            this.vbrMode = "Auto Select (Default)";
            this.sampleRate = sampleRate;
            this.application = application;
            this.complexity = complexity;
            this.codec = codec;
            this.channel = channel;
        }
    }
}
