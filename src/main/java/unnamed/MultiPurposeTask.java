/*
 * Implements many single-method callback interfaces in one class, each implementation casting the
 * two stored objects to the types it needs and forwarding to another component. Which interface
 * method runs depends on how the instance was registered. Kind matters only inside the two methods
 * that switch on it, execute and the two-argument a; the rest ignore it. The caller must therefore
 * store first and second with the types the invoked method expects, or the casts throw
 * ClassCastException.
 */
package unnamed;

import android.os.Trace;
import android.view.MotionEvent;

import androidx.arch.core.util.Function;
import androidx.core.os.CancellationSignal;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;
import androidx.transition.Transition;

import com.applovin.impl.j7;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public final class MultiPurposeTask
        implements ComponentFactory, ListenerSet.IterationFinishedEvent, CancellationSignal.OnCancelListener,
        Deferred.DeferredHandler, SynchronizationGuard.CriticalSection, Function,
        com.mbridge.msdk.config.component.load.downloader.database.c.a, com.applovin.impl.w2.a, com.applovin.impl.v0.c {
    /**
     * Read only by the switches in a(n2, v2) and execute.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiPurposeTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public void a(com.applovin.impl.n2 n2, com.applovin.impl.v2 v2) {
        int i = this.kind;
        Object obj = this.second;
        Object obj2 = this.first;
        switch (i) {
            // Kind 8 treats first as g0 and second as a List; any other kind treats them as j7 and
            // sdk.l.
            case 8:
                com.applovin.impl.g0.ൔ((com.applovin.impl.g0) obj2, (List) obj, n2, v2);
                return;
            default:
                j7.ൔ((j7) obj2, (com.applovin.impl.sdk.l) obj, n2, v2);
                return;
        }
    }

    @Override
    public Object apply(Object obj) {
        return com.applovin.impl.sdk.ad.b.ജ((com.applovin.impl.sdk.ad.b) this.first, (MotionEvent) this.second,
                (com.applovin.impl.m5) obj);
    }

    @Override
    public Object execute() {
        int i = this.kind;
        Object obj = this.second;
        Uploader uploader = (Uploader) this.first;
        switch (i) {
            // Kind 4 deletes the event rows whose ids are in the list; every other kind records
            // dropped-event counts from a map.
            case 4:
                ArrayList arrayList = (ArrayList) obj;
                SQLiteEventStore sQLiteEventStore = (SQLiteEventStore) uploader.ݔ;
                // getClass() serves as a null check, throwing NullPointerException before any SQL
                // if the store is null.
                sQLiteEventStore.getClass();
                // An empty list skips compiling and running the statement entirely.
                if (arrayList.iterator().hasNext()) {
                    sQLiteEventStore.ರ().compileStatement("DELETE FROM events WHERE _id in " + SQLiteEventStore.ࠂ(arrayList)).execute();
                }
                return null;
            default:
                // Each key is a String and each value an Integer count; every entry is recorded
                // with reason INVALID_PAYLOD through the store held in ъ, not the ݔ store that
                // case 4 uses.
                Set<Map.Entry> entries = ((HashMap) obj).entrySet();
                for (Map.Entry entry : entries) {
                    ((SQLiteEventStore) uploader.ъ).Ѣ(((Integer) entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
        }
    }

    @Override
    public void onCancel() {
        Transition transition = (Transition) this.first;
        Runnable runnable = (Runnable) this.second;
        // Cancels the transition before running the follow-up, so the runnable sees the transition
        // already cancelled.
        transition.cancel();
        runnable.run();
    }

    /**
     * Both handlers receive the same provider, first before second.
     */
    @Override
    public void ݔ(Provider provider) {
        ((Deferred.DeferredHandler) this.first).ݔ(provider);
        ((Deferred.DeferredHandler) this.second).ݔ(provider);
    }

    @Override
    public Object ರ(ComponentContainer componentContainer) {
        String str = (String) this.first;
        try {
            // The section name comes from first; the finally block ends the trace section even if
            // the factory throws, keeping begin and end paired on this thread.
            Trace.beginSection(str);
            return ((Component) this.second).ક.ರ(componentContainer);
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public void ൔ(Object obj, FlagSet flagSet) {
        // Wraps the flag set with the collector's ƽ in an Events object; casting the listener to
        // MediaMetricsListener throws ClassCastException for any other AnalyticsListener in the
        // set.
        DefaultAnalyticsCollector defaultAnalyticsCollector = (DefaultAnalyticsCollector) this.first;
        Player player = (Player) this.second;
        AnalyticsListener analyticsListener = (AnalyticsListener) obj;
        ((MediaMetricsListener) analyticsListener).х(player, new AnalyticsListener.Events(flagSet, defaultAnalyticsCollector.ƽ));
    }

    @Override
    public void a(com.applovin.impl.v0.b bVar) {
        // Hands the stored v0 and callback, with bVar, to static v0.ƽ.
        com.applovin.impl.v0.ƽ((com.applovin.impl.v0) this.first, (com.applovin.impl.v0.c) this.second, bVar);
    }

    @Override
    public void a(com.mbridge.msdk.config.component.load.downloader.database.b bVar) {
        // Passes the CountDownLatch in second, together with bVar, to g.ൔ.
        com.mbridge.msdk.config.component.load.downloader.core.g.ൔ(
                (com.mbridge.msdk.config.component.load.downloader.core.g) this.first, (CountDownLatch) this.second, bVar);
    }
}
