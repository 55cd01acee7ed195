// Stand-in for ExoPlayer's (media3) AnalyticsListener: only the type is used.
package androidx.media3.exoplayer.analytics;

public interface AnalyticsListener {
}
