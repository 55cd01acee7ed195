// Stand-in for ExoPlayer's (media3) TsExtractor: only its constructor is used.
package androidx.media3.extractor.ts;

import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.text.SubtitleParser;

public final class TsExtractor implements Extractor {
    public final int mode;
    public final SubtitleParser.Factory subtitleParserFactory;
    public final TimestampAdjuster timestampAdjuster;
    public final DefaultTsPayloadReaderFactory payloadReaderFactory;

    /**
     * Only keeps its arguments; media3's TsExtractor sets up stream parsing with them.
     */
    public TsExtractor(int mode, SubtitleParser.Factory subtitleParserFactory, TimestampAdjuster timestampAdjuster, DefaultTsPayloadReaderFactory payloadReaderFactory) {
        this.mode = mode;
        this.subtitleParserFactory = subtitleParserFactory;
        this.timestampAdjuster = timestampAdjuster;
        this.payloadReaderFactory = payloadReaderFactory;
    }
}
