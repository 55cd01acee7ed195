/*
 * Captures nine arguments so that one call to a static MediationServiceImpl method can run later,
 * on whichever thread executes this Runnable. All fields are final and set only in the
 * constructor, so an instance always forwards the same arguments, and running it twice repeats the
 * call.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.applovin.impl.mediation.MediationServiceImpl;

import java.util.Map;

public final class MediationAdsRunnable implements Runnable {
    public final MediationServiceImpl service;
    public final com.applovin.impl.g3 adContext;
    public final com.applovin.impl.mediation.h handler;
    public final ViewGroup container;
    public final Lifecycle lifecycle;
    public final Activity activity;
    public final com.applovin.impl.mediation.ads.a.a_2 adFormat;
    /**
     * The maps are held by reference, not copied here, so changes the caller makes before run()
     * executes are seen by the call.
     */
    public final Map localMap;
    public final Map remoteMap;

    public MediationAdsRunnable(MediationServiceImpl service, com.applovin.impl.g3 adContext, com.applovin.impl.mediation.h handler, ViewGroup container, Lifecycle lifecycle, Activity activity, com.applovin.impl.mediation.ads.a.a_2 adFormat, Map localMap, Map remoteMap) {
        this.service = service;
        this.adContext = adContext;
        this.handler = handler;
        this.container = container;
        this.lifecycle = lifecycle;
        this.activity = activity;
        this.adFormat = adFormat;
        this.localMap = localMap;
        this.remoteMap = remoteMap;
    }

    @Override
    public void run() {
        MediationServiceImpl service_ = service;
        com.applovin.impl.g3 adContext_ = adContext;
        com.applovin.impl.mediation.h handler_ = handler;
        ViewGroup container_ = container;
        Lifecycle lifecycle_ = lifecycle;
        Activity activity_ = activity;
        com.applovin.impl.mediation.ads.a.a_2 adFormat_ = adFormat;
        Map localMap_ = localMap;
        Map remoteMap_ = remoteMap;
        // Argument order must match the static method's parameters. localMap and remoteMap share
        // the raw Map type, so swapping them would still compile and send each map to the wrong
        // slot.
        MediationServiceImpl.ƽ(service_, adContext_, handler_, container_, lifecycle_, activity_, adFormat_, localMap_, remoteMap_);
    }
}
