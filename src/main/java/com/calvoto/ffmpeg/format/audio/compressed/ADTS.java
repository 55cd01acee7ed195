package com.calvoto.ffmpeg.format.audio.compressed;

/**
 * Raw ADTS stream with the .adts extension, written with -f adts. Encoder and profiles come from
 * AACFdk.
 */
public class ADTS extends AACFdk {
    @Override public final String getFormatName() {
        return "ADTS";
    }
    @Override public final String getExtension() {
        return "adts";
    }
}
