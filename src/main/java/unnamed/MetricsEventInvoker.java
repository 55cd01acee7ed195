/*
 * Works as a ListenerSet event that adds an int delta and a long delta to per-session running
 * totals kept in two HashMaps of a MediaMetricsListener. The session key is built from two fields
 * of the event time, so an event without a media period id changes nothing.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;
import androidx.media3.exoplayer.source.MediaSource;

import java.util.HashMap;

public final class MetricsEventInvoker implements ListenerSet.Event
{
    public final AnalyticsListener.EventTime eventTime;
    public final int intDelta;
    public final long longDelta;

    public MetricsEventInvoker(final AnalyticsListener.EventTime eventTime, final int intDelta, final long longDelta, final long unusedValue) {
        this.eventTime = eventTime;
        this.intDelta = intDelta;
        this.longDelta = longDelta;
    }

    @Override
    public final void invoke(final Object o) {
        // The cast assumes every listener the set passes in is a MediaMetricsListener; any other
        // type throws ClassCastException.
        final MediaMetricsListener l = (MediaMetricsListener)(AnalyticsListener)o;
        final HashMap intTotals = l.ƞ;
        final HashMap longTotals = l.દ;
        final AnalyticsListener.EventTime eventTime = this.eventTime;
        final MediaSource.MediaPeriodId mediaPeriodId = eventTime.х;
        // Events with no media period id are skipped, leaving both maps untouched.
        if (mediaPeriodId != null) {
            // Accumulates both values per playback session.
            final String sessionId = l.ರ.ݔ(eventTime.ರ, mediaPeriodId);
            final Long n = (Long)longTotals.get(sessionId);
            final Long n2 = (Long)intTotals.get(sessionId);
            // A session not yet in the map starts from 0: with no entry and longDelta 500 the
            // total becomes 500, and a later event with 250 raises it to 750.
            longTotals.put(sessionId, (n == null ? 0L : n.longValue()) + this.longDelta);
            // The int delta is widened and stored as a Long, so both maps hold Long values.
            intTotals.put(sessionId, (n2 != null ? n2.longValue() : 0L) + this.intDelta);
        }
    }
}
