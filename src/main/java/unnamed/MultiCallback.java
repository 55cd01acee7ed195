/*
 * Implements eight callback interfaces in one class, so a single constructor shape, a kind plus
 * three captured objects, can stand in for many small lambdas. Each callback casts owner, second
 * and third to the types its target expects and forwards them together with the arguments it
 * receives. Only the two a(...) overloads taking an Object or an n2 and v2, and execute(), branch
 * on kind; the other callbacks ignore it and always use one fixed target. The casts happen at call
 * time, so objects of the wrong type fail with ClassCastException only when the matching callback
 * fires.
 */
package unnamed;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.sdk.AppLovinPostbackListener;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.inmobi.media.k40;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;

// Shared callback object; `kind` selects which captured call runs where an interface is used by several callers.
public final class MultiCallback implements Continuation, SynchronizationGuard.CriticalSection, com.applovin.impl.x4.a, ConsentInformation.OnConsentInfoUpdateSuccessListener, UserMessagingPlatform.OnConsentFormLoadFailureListener, PurchasesResponseListener, com.applovin.impl.w2.a, com.applovin.impl.x4.b {
    /**
     * Branches only in a(Object), a(n2, v2) and execute(). Values outside the listed cases take
     * each method's default branch.
     */
    public final int kind;
    /**
     * These three fields are untyped. Their meaning depends on which interface method is called
     * and, where that method branches, on kind.
     */
    public final Object owner;
    public final Object second;
    public final Object third;

    public MultiCallback(int i, Object obj, Object obj2, Object obj3) {
        this.kind = i;
        this.owner = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // com.applovin.impl.x4.a
    public void a(Object obj) {
        // Kind 2 routes the string result to one MediationServiceImpl handler with c3 and a_2
        // captures. Every other kind expects an h and an x4 and uses the other handler.
        switch (this.kind) {
            case 2:
                MediationServiceImpl.ъ((MediationServiceImpl) this.owner, (com.applovin.impl.c3) this.second, (com.applovin.impl.mediation.ads.a.a_2) this.third, (String) obj);
                return;
            default:
                MediationServiceImpl.ൔ((MediationServiceImpl) this.owner, (com.applovin.impl.mediation.h) this.second, (com.applovin.impl.x4) this.third, (String) obj);
                return;
        }
    }

    @Override // com.applovin.impl.w2.a
    public void a(com.applovin.impl.n2 n2Var, com.applovin.impl.v2 v2Var) {
        // Kind 8 expects p, sdk.l and n. Any other kind expects a List as second and an sdk.l as
        // third, so the sdk.l sits in a different slot than for kind 8.
        switch (this.kind) {
            case 8:
                com.applovin.impl.p.ൔ((com.applovin.impl.p) this.owner, (com.applovin.impl.sdk.l) this.second, (com.applovin.impl.n) this.third, n2Var, v2Var);
                return;
            default:
                com.applovin.impl.q.ൔ((com.applovin.impl.q) this.owner, (List) this.second, (com.applovin.impl.sdk.l) this.third, n2Var, v2Var);
                return;
        }
    }

    @Override // com.applovin.impl.x4.b
    public void a(boolean z, Object obj, Object obj2) {
        // Ignores kind. The boolean and the two objects from the callback follow the captured r8,
        // listener and string, and both objects are cast to String.
        com.applovin.impl.r8.ರ((com.applovin.impl.r8) this.owner, (AppLovinPostbackListener) this.second, (String) this.third, z, (String) obj, (String) obj2);
    }

    @Override // com.android.billingclient.api.PurchasesResponseListener
    public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        // Here owner is a String and second the k40 instance, the reverse of the owner-first order
        // used elsewhere. The billing result and list follow unchanged.
        k40.a((String) this.owner, (k40) this.second, (Function1) this.third, billingResult, list);
    }

    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener
    public void onConsentInfoUpdateSuccess() {
        // The success callback has no arguments, so only the captured activity and a_2 reach the
        // handler.
        com.applovin.impl.privacy.cmp.a.ರ((com.applovin.impl.privacy.cmp.a) this.owner, (Activity) this.second, (com.applovin.impl.privacy.cmp.a.a_2) this.third);
    }

    @Override // com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadFailureListener
    public void onConsentFormLoadFailure(FormError formError) {
        // third is a captured FormError that is passed alongside the one this callback delivers.
        com.applovin.impl.privacy.cmp.a.ݔ((com.applovin.impl.privacy.cmp.a) this.owner, (com.applovin.impl.privacy.cmp.a.a_2) this.second, (FormError) this.third, formError);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.owner;
        AtomicBoolean atomicBoolean = (AtomicBoolean) this.second;
        CancellationTokenSource cancellationTokenSource = (CancellationTokenSource) this.third;
        // Copies the finished task's outcome into the shared source. The trySet calls leave a
        // source that has already completed as it is instead of throwing.
        if (task.isSuccessful()) {
            taskCompletionSource.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            taskCompletionSource.trySetException(task.getException());
        } else if (atomicBoolean.getAndSet(true)) {
            cancellationTokenSource.cancel();
        }
        // The returned task carries no value, so the outcome is observed through the completion
        // source, not through this continuation.
        return Tasks.forResult(null);
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public Object execute() {
        // Only kind 1 has its own case. Every other kind, 0 included, runs the default branch
        // listed first.
        switch (this.kind) {
            default:
                // Counts a failed attempt for the events and drops those that reached 16 attempts.
                Uploader uploader = (Uploader) this.owner;
                ArrayList arrayList = (ArrayList) this.second;
                TransportContext transportContext = (TransportContext) this.third;
                SQLiteEventStore sQLiteEventStore = (SQLiteEventStore) uploader.ݔ;
                // An empty list skips all database work, so no empty IN clause is built. The time
                // below is still recorded.
                if (arrayList.iterator().hasNext()) {
                    String str = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in ".concat(SQLiteEventStore.ࠂ(arrayList));
                    SQLiteDatabase database = sQLiteEventStore.ರ();
                    // The increment, the count and the delete share one transaction, so all of
                    // them take effect or none does. endTransaction in the finally block rolls
                    // back if a statement throws.
                    database.beginTransaction();
                    try {
                        database.compileStatement(str).execute();
                        // The count runs before the delete, so the rows about to be removed can
                        // still be grouped per transport_name and handed to the handler object.
                        SQLiteEventStore.ҙ(database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", null), new com.google.android.datatransport.runtime.scheduling.persistence.break_(sQLiteEventStore, 1));
                        database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                }
                // This value is stored for transportContext through lPt4 whether or not any events
                // were updated.
                long time = uploader.ƞ.ൔ();
                sQLiteEventStore.х(new com.google.android.datatransport.runtime.scheduling.persistence.lPt4(time, transportContext));
                return null;
            case 1:
                // Kind 1 stores the event for its context before calling the job scheduler with 1
                // and false, so any job the scheduler starts finds the event already saved.
                DefaultScheduler defaultScheduler = (DefaultScheduler) this.owner;
                TransportContext transportContext2 = (TransportContext) this.second;
                EventInternal eventInternal = (EventInternal) this.third;
                ((SQLiteEventStore) defaultScheduler.х).ъ(transportContext2, eventInternal);
                ((JobInfoScheduler) defaultScheduler.ൔ).ൔ(transportContext2, 1, false);
                return null;
        }
    }
}
