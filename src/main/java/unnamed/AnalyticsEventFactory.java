/*
 * Holds one object and returns it unchanged from create, whatever container is passed, while also
 * serving as a media3 listener-set event. The second constructor fixes kind at 2 and keeps only
 * its value argument.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class AnalyticsEventFactory implements ComponentFactory, ListenerSet.Event {
    public final Object value;
    public final int kind;

    public AnalyticsEventFactory(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    public AnalyticsEventFactory(AnalyticsListener.EventTime time, Object value, long l) {
        this.kind = 2;
        this.value = value;
    }

    @Override
    public void invoke(Object listener) {
        ((AnalyticsListener)listener).getClass();
    }

    @Override
    public Object create(ComponentContainer container) {
        int kind = this.kind;
        return this.value;
    }
}
