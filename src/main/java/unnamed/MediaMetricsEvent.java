/*
 * Carries a discontinuity reason into a listener-set event that records it on each
 * MediaMetricsListener it is invoked for.
 */
package unnamed;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;

public final class MediaMetricsEvent implements ListenerSet.Event {
    public final int reason;

    /**
     * Only the reason is kept; the event time and both position infos are accepted and then
     * dropped.
     */
    public MediaMetricsEvent(AnalyticsListener.EventTime eventTime, int i, Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2) {
        this.reason = i;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        AnalyticsListener analyticsListener = (AnalyticsListener) obj;
        // This cast assumes each listener in the set is a MediaMetricsListener; any other
        // AnalyticsListener throws ClassCastException.
        MediaMetricsListener mediaMetricsListener = (MediaMetricsListener) analyticsListener;
        int i = this.reason;
        // Reason 1 also sets a flag that this event never clears, while the stored reason is
        // overwritten on every call.
        if (i == 1) {
            mediaMetricsListener.ի = true;
        }
        mediaMetricsListener.ˮ = i;
    }
}
