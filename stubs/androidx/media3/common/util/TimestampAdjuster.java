// Stand-in for ExoPlayer's (media3) TimestampAdjuster: only its constructor is used.
package androidx.media3.common.util;

public final class TimestampAdjuster {
    public final long firstSampleTimestampUs;

    public TimestampAdjuster(long firstSampleTimestampUs) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
    }
}
