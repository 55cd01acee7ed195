// Stand-in for ExoPlayer's (media3) DefaultTsPayloadReaderFactory: only its constructor is used.
package androidx.media3.extractor.ts;

import java.util.List;

public final class DefaultTsPayloadReaderFactory {
    public final List closedCaptionFormats;

    public DefaultTsPayloadReaderFactory(List closedCaptionFormats) {
        this.closedCaptionFormats = closedCaptionFormats;
    }
}
