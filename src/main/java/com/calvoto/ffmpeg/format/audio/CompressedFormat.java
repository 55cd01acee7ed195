package com.calvoto.ffmpeg.format.audio;

import java.util.List;

/**
 * Lossy formats, picked by bitrate. The leaves name themselves by format and encoder names.
 */
public abstract class CompressedFormat extends BaseFormat<AudioProfile> {

    public CompressedFormat(String codecName, boolean supportsChannelLayout, boolean supportsCover) {
        super(codecName, supportsChannelLayout, supportsCover);
    }

    public abstract String getFormatName();

    public abstract List getEncoderNames();

    @Override
    public final String getDisplayName() {
        return getFormatName();
    }

    @Override
    public final List<String> getCodecs() {
        return getEncoderNames();
    }
}
