package com.calvoto.ffmpeg.format.audio.compressed;

/**
 * Audiobook: an MP4 file with the .m4b extension, written with -f mp4. Encoder and profiles come
 * from AACFdk.
 */
public class M4BFdk extends AACFdk {
    public M4BFdk() {
        super(true);
    }
    @Override public final String getFormatName() {
        return "M4B";
    }
    @Override public final String getExtension() {
        return "m4b";
    }
}
