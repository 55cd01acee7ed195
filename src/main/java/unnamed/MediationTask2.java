/*
 * Runnable that stores six arguments in Object fields and, in run, casts them back for the static
 * call the mode selects: 0 reaches MaxFullscreenAdImpl, 1 MediationServiceImpl, 2 mediation.ads.a,
 * 3 the handler h, and any other value an ironSource banner method. Each constructor decides which
 * argument lands in which field, and run's casts depend on that mapping. A field holding the wrong
 * type therefore fails with ClassCastException only when the task runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;

import com.applovin.impl.mediation.MaxAdapterParametersImpl;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxSignalProvider;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;
import com.ironsource.D3;
import com.ironsource.mediationsdk.ISBannerSize;

public final class MediationTask2 implements Runnable {
    public final int mode;
    public final Object service;
    public final Object signal;
    public final Object handler;
    public final Object params;
    public final Object callback;
    public final Object activity;

    /**
     * Fixes mode 2: the ad format is kept in service, the sdk object in params and the fourth
     * String in activity, matching the casts of case 2.
     */
    public MediationTask2(String signal, String handler, MaxAdFormat adFormat, String activity, com.applovin.impl.sdk.l sdk, String callback) {
        this.mode = 2;
        this.signal = signal;
        this.handler = handler;
        this.service = adFormat;
        this.activity = activity;
        this.params = sdk;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // Mode 0 expects params to hold a ViewGroup and callback a Lifecycle, which the
                // general constructor accepts because it takes Objects.
                MaxFullscreenAdImpl.ъ((MaxFullscreenAdImpl) this.service, (String) this.signal, (String) this.handler, (Activity) this.activity, (ViewGroup) this.params, (Lifecycle) this.callback);
                return;
            case 1:
                MediationServiceImpl.ક((MediationServiceImpl) this.service, (com.applovin.impl.x4) this.signal, (com.applovin.impl.mediation.h) this.handler, (MaxAdapterParametersImpl) this.params, (com.applovin.impl.i5) this.callback, (Activity) this.activity);
                return;
            case 2:
                com.applovin.impl.mediation.ads.a.ൔ((String) this.signal, (String) this.handler, (MaxAdFormat) this.service, (String) this.activity, (com.applovin.impl.sdk.l) this.params, (String) this.callback);
                return;
            case 3:
                // Mode 3 swaps roles compared with mode 1: params must hold the i5 and callback
                // the x4.
                com.applovin.impl.mediation.h.ໝ((com.applovin.impl.mediation.h) this.service, (MaxSignalProvider) this.signal, (MaxAdapterSignalCollectionParameters) this.handler, (Activity) this.activity, (com.applovin.impl.i5) this.params, (com.applovin.impl.x4) this.callback);
                return;
            default:
                com.ironsource.mediationsdk.j.ൔ((com.ironsource.mediationsdk.o) this.service, (View) this.signal, (ISBannerSize) this.handler, (Context) this.activity, (FrameLayout.LayoutParams) this.params, (D3) this.callback);
                return;
        }
    }

    public MediationTask2(MediationServiceImpl service, com.applovin.impl.x4 signal, com.applovin.impl.mediation.h handler, MaxAdapterParametersImpl parameters, com.applovin.impl.i5 callback, Activity activity) {
        this.mode = 1;
        this.service = service;
        this.signal = signal;
        this.handler = handler;
        this.params = parameters;
        this.callback = callback;
        this.activity = activity;
    }

    /**
     * General form usable with any mode; the Context goes into activity, and nothing checks that
     * the mode and the argument types agree.
     */
    public MediationTask2(Object service, Object signal, Object handler, Context context, Object params, Object callback, int mode) {
        this.mode = mode;
        this.service = service;
        this.signal = signal;
        this.handler = handler;
        this.activity = context;
        this.params = params;
        this.callback = callback;
    }
}
