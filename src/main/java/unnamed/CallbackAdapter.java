/*
 * Serves as one callback object for many unrelated listener and functional interfaces. A caller
 * builds it with a target object and an index and hands it over as one of those interfaces. The
 * matching method then casts target to the type that path expects and passes it, with the call's
 * arguments, to a static helper. The index matters only in methods that switch on it, where it
 * picks among helpers that share one signature; elsewhere it is ignored. If target has the wrong
 * type for the method that gets called, the cast throws ClassCastException.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.View;

import androidx.arch.core.util.Function;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.applovin.impl.c4;
import com.applovin.impl.v7;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.shadow.okhttp3.Call;
import com.applovin.shadow.okhttp3.EventListener;
import com.applovin.shadow.okhttp3.internal.Util;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.ironsource.A;
import com.ironsource.B;
import com.ironsource.D;
import com.ironsource.H;
import com.ironsource.Pc;
import com.ironsource.ng;
import com.ironsource.og;
import com.ironsource.r9;
import com.mbridge.msdk.config.component.vc.VCCpt;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import kotlin.jvm.functions.Function0;

public final class CallbackAdapter implements EventListener.Factory, Continuation, com.mbridge.msdk.config.activity.backdispatcher.b, SynchronizationGuard.CriticalSection, com.mbridge.msdk.config.component.info.provider.listener.a, Function, OnSuccessListener, com.applovin.impl.sdk.d.b, MaxAdapter.OnCompletionListener, com.applovin.impl.x4.b, OnApplyWindowInsetsListener, com.vungle.ads.internal.ui.view.b, ng, D, c4.a, Pc, com.applovin.impl.v0.c, com.applovin.impl.w3.b {
    /**
     * Read only by the switching methods: 5, 6, 7, 10, 13, 15 and 21 route to specific helpers,
     * and any other value goes to each switch's default.
     */
    public final int index;
    public final Object target;

    public CallbackAdapter(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    /**
     * Inside one database transaction, reads every distinct transport context that has at least
     * one row in events, joined on e.context_id = t._id. After the transaction ends, each context
     * is passed to the WorkInitializer's JobInfoScheduler with the arguments 1 and false.
     */
    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        WorkInitializer workInitializer = (WorkInitializer) this.target;
        SQLiteDatabase database = ((SQLiteEventStore) workInitializer.ರ).ರ();
        database.beginTransaction();
        List list = null;
        try {
            // The query takes no arguments, so the selection array is empty. SQLiteEventStore.ҙ
            // applies the lPT6 callback to the cursor, and its result is used as the list of
            // TransportContext.
            List list2 = (List) SQLiteEventStore.ҙ(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new com.google.android.datatransport.runtime.scheduling.persistence.lPT6());
            // Marking success before endTransaction commits the read. If the query throws,
            // endTransaction in finally still runs and the exception propagates, so the loop below
            // is never reached with a null list.
            database.setTransactionSuccessful();
            list = list2;
        } finally {
            database.endTransaction();
        }
        // Scheduling runs after the transaction is closed. An empty result schedules nothing.
        for (TransportContext transportContext : (List<TransportContext>) list) {
            JobInfoScheduler jobInfoScheduler = (JobInfoScheduler) workInitializer.ݔ;
            jobInfoScheduler.ൔ(transportContext, 1, false);
        }
        return null;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return com.vungle.ads.internal.ui.l.a((com.vungle.ads.internal.ui.l) this.target, view, windowInsetsCompat);
    }

    /**
     * Combines the stored Long with the incoming Long through y3's static helper. Both values must
     * be Long, or the casts throw.
     */
    @Override
    public final Object a(Object obj) {
        return com.applovin.impl.y3.ರ((Long) this.target, (Long) obj);
    }

    @Override // com.applovin.mediation.adapter.MaxAdapter.OnCompletionListener
    public final void onCompletion(MaxAdapter.InitializationStatus initializationStatus, String str) {
        com.applovin.impl.mediation.f.ൔ((com.applovin.impl.x4) this.target, initializationStatus, str);
    }

    /**
     * Index 10 casts the objects to t2 and Exception for h6, and index 21 passes them untyped to
     * x4.a's helper. Any other index casts both to Void, which only null passes, so the default
     * route throws ClassCastException for any non-null argument.
     */
    @Override
    public final void a(boolean z, Object obj, Object obj2) {
        switch (this.index) {
            case 10:
                com.applovin.impl.h6.ರ((com.applovin.impl.h6) this.target, z, (com.applovin.impl.t2) obj, (Exception) obj2);
                return;
            case 21:
                com.applovin.impl.x4.ൔ((com.applovin.impl.x4.a) this.target, z, obj, obj2);
                return;
            default:
                com.applovin.impl.y1.ъ((com.applovin.impl.y1) this.target, z, (Void) obj, (Void) obj2);
                return;
        }
    }

    /**
     * Indexes 5 and 7 are explicit. The default label sits between them, but its position in a
     * Java switch has no effect, so every other index goes to v7.
     */
    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        int i = this.index;
        Object obj2 = this.target;
        switch (i) {
            case 5:
                return com.applovin.impl.sdk.ad.b.Ѣ((AdObjectFunction) obj2, (com.applovin.impl.m5) obj);
            default:
                return v7.ĸ((v7) obj2, (com.applovin.impl.m5) obj);
            case 7:
                return com.applovin.impl.c3.ರ((com.applovin.impl.c3) obj2, (com.applovin.impl.m5) obj);
        }
    }

    @Override
    public final void a(com.applovin.impl.v0.b bVar) {
        com.applovin.impl.v0.ൔ((com.applovin.impl.v0) this.target, bVar);
    }

    @Override
    public final void a(boolean z) {
        r9.ರ((r9) this.target, z);
    }

    @Override
    public final void a(com.applovin.impl.sdk.d.a aVar) {
        com.applovin.impl.sdk.e.х((com.applovin.impl.sdk.e) this.target, aVar);
    }

    /**
     * Index 6 treats the result as AppSetIdInfo for the vungle platform helper. Any other index
     * passes the raw result on with target cast to OneArgDispatcher.
     */
    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        switch (this.index) {
            case 6:
                com.vungle.ads.internal.platform.c.a((com.vungle.ads.internal.platform.c) this.target, (AppSetIdInfo) obj);
                return;
            default:
                com.inmobi.media.r5.a((OneArgDispatcher) this.target, obj);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // The task argument is never inspected, so the latch drops by one in the same way for any
        // outcome of the task.
        CountDownLatch latch = (CountDownLatch) this.target;
        ExecutorService service = Utils.ൔ;
        latch.countDown();
        return null;
    }

    @Override
    public final void a() {
        VCCpt.ರ((VCCpt) this.target);
    }

    @Override // com.applovin.shadow.okhttp3.EventListener.Factory
    public final EventListener create(Call call) {
        return Util.ൔ((EventListener) this.target, call);
    }

    @Override
    public final void a(float f, float f2) {
        com.vungle.ads.internal.ui.view.m.a((com.vungle.ads.internal.ui.view.m) this.target, f, f2);
    }

    @Override
    public final void a(Map map) {
        com.mbridge.msdk.config.component.info.provider.a.ൔ((com.mbridge.msdk.config.component.info.provider.a) this.target, map);
    }

    /**
     * Index 13 expects target to be an environment.thread.b, and any other index expects an
     * android Handler. Both pass the function unchanged to og.
     */
    @Override
    public final void a(Function0 function0) {
        switch (this.index) {
            case 13:
                og.х((com.ironsource.environment.thread.b) this.target, function0);
                return;
            default:
                og.ൔ((Handler) this.target, function0);
                return;
        }
    }

    @Override
    public final void a(int i) {
        ((com.applovin.impl.r5) this.target).a(i);
    }

    /**
     * Index 15 builds the A result through qc, and any other index through x6. Both receive the
     * same B and H arguments.
     */
    @Override
    public final A a(B b, H h) {
        switch (this.index) {
            case 15:
                return com.ironsource.qc.ൔ((com.ironsource.qc) this.target, b, h);
            default:
                return com.ironsource.x6.ൔ((com.ironsource.x6) this.target, b, h);
        }
    }
}
