package com.calvoto.ffmpeg.format.audio;

/**
 * Uncompressed and lossless formats, picked by bit depth instead of bitrate.
 */
public abstract class RawFormat extends BaseFormat<AudioProfile> {

    public RawFormat(String codecName, boolean supportsChannelLayout, boolean supportsCover) {
        super(codecName, supportsChannelLayout, supportsCover);
    }
}
