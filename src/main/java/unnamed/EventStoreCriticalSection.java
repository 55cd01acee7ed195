/*
 * Runs inside a SynchronizationGuard critical section and hands the Uploader's event store to its
 * method х, together with a coM1 built from that store and the transport context. The two kinds
 * differ only in the integer given to coM1, 0 or 1. The selection is therefore passed along rather
 * than acted on here.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.coM1;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class EventStoreCriticalSection implements SynchronizationGuard.CriticalSection {

    public final int kind;

    public final Uploader uploader;
    public final TransportContext context;

    public EventStoreCriticalSection(Uploader uploader, TransportContext transportContext, int i) {
        this.kind = i;
        this.uploader = uploader;
        this.context = transportContext;
    }

    @Override
    public final Object execute() {
        TransportContext transportContext = this.context;
        Uploader uploader = this.uploader;
        // Any kind other than 0 builds coM1 with 1.
        switch (this.kind) {
            case 0:
                {
                    // Requires the Uploader's field ݔ to hold an SQLiteEventStore; any other type
                    // throws ClassCastException here.
                    SQLiteEventStore store = (SQLiteEventStore) uploader.ݔ;
                    return store.х(new coM1(store, transportContext, 0));
                }
            default:
                {
                    SQLiteEventStore store = (SQLiteEventStore) uploader.ݔ;
                    return store.х(new coM1(store, transportContext, 1));
                }
        }
    }
}
