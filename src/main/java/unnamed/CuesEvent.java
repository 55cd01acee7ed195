/*
 * Wraps a cue list as a ListenerSet event. The one-argument constructor builds a kind 1 event that
 * delivers the list to Player.Listener.onCues, while the two-argument constructor builds a kind 0
 * event.
 */
package unnamed;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import java.util.List;

public final class CuesEvent implements ListenerSet.Event {

    public final int kind;

    public final List cues;

    public CuesEvent(AnalyticsListener.EventTime eventTime, List list) {
        this.kind = 0;
        this.cues = list;
    }

    @Override
    public final void invoke(Object obj) {
        // The kind decides which listener type the argument is cast to. A kind 1 event must go
        // only to Player.Listener instances, or invoke throws ClassCastException.
        switch (this.kind) {
            case 0:
                ((AnalyticsListener) obj).getClass();
                return;
            default:
                ((Player.Listener) obj).onCues(this.cues);
                return;
        }
    }

    public CuesEvent(List list) {
        this.kind = 1;
        this.cues = list;
    }
}
