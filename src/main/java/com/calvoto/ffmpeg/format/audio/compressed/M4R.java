package com.calvoto.ffmpeg.format.audio.compressed;

/**
 * Ringtone: an MP4 file with the .m4r extension, written with -f ipod. Encoder and profiles come
 * from AACFdk.
 */
public class M4R extends AACFdk {
    public M4R() {
        super(true);
    }
    @Override public final String getFormatName() {
        return "M4R";
    }
    @Override public final String getExtension() {
        return "m4r";
    }
}
