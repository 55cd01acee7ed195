package com.calvoto.ffmpeg.format.audio.compressed;

/**
 * MP4 file with the .m4a extension. Encoder and profiles come from AACFdk.
 */
public class M4AFdk extends AACFdk {
    public M4AFdk() {
        super(true);
    }
    @Override public final String getFormatName() {
        return "M4A";
    }
    @Override public final String getExtension() {
        return "m4a";
    }
}
