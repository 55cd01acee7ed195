/*
 * Carries up to three Object arguments and an int into one of four jobs chosen by caseIndex, so
 * each can be handed around as a Runnable. Three jobs forward their arguments to static methods of
 * A, the mbridge pipeline class or sdk.m. Case 1 instead runs an upload step for a
 * TransportContext, with the int as the attempt number, and runs the given completion Runnable on
 * every exit. The typed constructors fix caseIndex at 2 or 3 and fill the slots those cases read;
 * the general constructor takes the index from its caller.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.ironsource.A;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;

import java.util.Map;
import java.util.Objects;

public final class MultiTaskRunnable implements Runnable {
    public final int attempt;
    public final int caseIndex;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Argument order matters: obj fills first, obj2 fills third and obj3 fills second; e.g. for
     * case 1 pass the Uploader, the TransportContext, the attempt, then the completion Runnable.
     */
    public MultiTaskRunnable(Object obj, Object obj2, int i, Object obj3, int index) {
        this.caseIndex = index;
        this.first = obj;
        this.third = obj2;
        this.attempt = i;
        this.second = obj3;
    }

    public MultiTaskRunnable(com.applovin.impl.sdk.m manager, String str, int i, String str2) {
        // Fixed index 3; the two strings go into second and third in the order the default branch
        // reads them.
        this.caseIndex = 3;
        this.first = manager;
        this.second = str;
        this.attempt = i;
        this.third = str2;
    }

    public MultiTaskRunnable(com.mbridge.msdk.config.component.pipeline.a pipeline, Map map,
            com.mbridge.msdk.config.dynamic.binddata.wrapper.a wrapper, int i) {
        // Fixed index 2; the map goes into third and the wrapper into second, the slots case 2
        // casts back.
        this.caseIndex = 2;
        this.first = pipeline;
        this.third = map;
        this.second = wrapper;
        this.attempt = i;
    }

    @Override
    public final void run() {
        int i = this.caseIndex;
        Object third = this.third;
        int attempt = this.attempt;
        Object second = this.second;
        Object first = this.first;
        switch (i) {
            case 0:
                A.х((A) first, (AdapterErrorType) third, attempt, (String) second);
                return;
            case 1:
                Uploader uploader = (Uploader) first;
                TransportContext transportContext = (TransportContext) third;
                Runnable runnable = (Runnable) second;
                SynchronizationGuard synchronizationGuard = uploader.ક;
                // A SynchronizationException from the guard calls is caught and the context passed
                // to the JobInfoScheduler with attempt + 1 and false, so attempt 2 is passed as 3;
                // other exceptions, including a failed cast of the guard to SQLiteEventStore or a
                // null event store, propagate.
                try {
                    EventStore eventStore = uploader.ݔ;
                    Objects.requireNonNull(eventStore);
                    SQLiteEventStore sqliteGuard = (SQLiteEventStore) synchronizationGuard;
                    sqliteGuard.ĸ(new TaggedDispatcher(eventStore, 28));
                    // Connectivity is read on each run; with no active network, or one not
                    // connected, the direct uploader.ൔ call is skipped and an UploadRetryTask with
                    // the same attempt is passed to the guard instead.
                    ConnectivityManager connectivityManager = (ConnectivityManager) uploader.ൔ.getSystemService("connectivity");
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                        sqliteGuard.ĸ(new UploadRetryTask(uploader, transportContext, attempt));
                    } else {
                        uploader.ൔ(transportContext, attempt);
                    }
                } catch (SynchronizationException e) {
                    ((JobInfoScheduler) uploader.х).ൔ(transportContext, attempt + 1, false);
                } finally {
                    // In the finally block, so the caller's Runnable runs on every exit from the
                    // try, including exceptions.
                    runnable.run();
                }
                return;
            case 2:
                com.mbridge.msdk.config.component.pipeline.a.ൔ((com.mbridge.msdk.config.component.pipeline.a) first,
                        (Map) third, (com.mbridge.msdk.config.dynamic.binddata.wrapper.a) second, attempt);
                return;
            default:
                com.applovin.impl.sdk.m.ൔ((com.applovin.impl.sdk.m) first, (String) second, attempt, (String) third);
                return;
        }
    }
}
