/*
 * Keeps a process-wide cache of loaded interstitial ads, each tagged with an ecpm tier code (0, 1
 * or 2) and its load time, and hands out the first-ranked fresh one through takeAd. loadAd picks
 * an ad unit id by tier and starts a load whose EcpmLoadCallback reports back through
 * adLoadListener, which trims, inserts and re-sorts the cache, or retries the next tier on
 * failure. cachedAds, pendingLoads and lastLoadTime are shared between these callbacks and
 * callers, and pruning and inserts lock on InterstitialAdManager.class. Entries older than 45
 * minutes are dropped before each load, on insert when the cache holds four or more, and in
 * takeAd.
 */
package com.calvoto.audiomediaconverter.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.break__2;
import androidx.lifecycle.cOm4_2;
import androidx.lifecycle.lPT3_2;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.inapp.InApp;
import com.calvoto.ffmpeg.nativehelper.AdsUnitIdFetcher;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class InterstitialAdManager {
    /**
     * Set by the constructor as well as by getInstance, so the first instance built from either
     * path becomes the one the load callbacks reach.
     */
    private static InterstitialAdManager instance = null;
    private final MyApp app;

    private NetworkStateReceiver networkReceiver;
    /**
     * Holds CachedAd entries kept in ascending ecpm order, so index 0 is the tier-0 ad when one
     * exists.
     */
    private final List cachedAds = new ArrayList();
    private long lastLoadTime = 0;
    /**
     * Count of loads started but not yet reported; every update clamps it back to zero if it goes
     * negative.
     */
    private final AtomicInteger pendingLoads = new AtomicInteger(0);
    private final AdLoadListener adLoadListener = new AdLoadListener() {
        @Override
        public void onAdLoaded3(CachedAd cachedAd) {
            Logs.AppLogger.log("InterstitialAdManager", "TimeElapsed: " + (currentTimeMillis() - lastLoadTime) + ", ecpm=" + cachedAd.ecpm);
            synchronized (InterstitialAdManager.class) {
                // At most one stale entry is removed per arrival, found by scanning from the end;
                // if all four or more are fresh, the new ad is still added and the list grows.
                if (cachedAds.size() >= 4) {
                    Logs.AppLogger.log("InterstitialAdManager", "3");
                    for (int i = cachedAds.size() - 1; i >= 0; i--) {
                        CachedAd item = (CachedAd) cachedAds.get(i);
                        if (!isFresh(item.loadedAt, 45)) {
                            cachedAds.remove(i);
                            Logs.AppLogger.log("InterstitialAdManager", "4");
                            break;
                        }
                    }
                }
                addToCache(cachedAd);
                Logs.AppLogger.log("InterstitialAdManager", "5");
                pendingLoads.decrementAndGet();
                if (pendingLoads.get() < 0) {
                    pendingLoads.set(0);
                }
                Logs.AppLogger.log("InterstitialAdManager", "7: listSize: " + cachedAds.size());
            }
        }

        @Override
        public void onAdLoadFailed(LoadAdError error, int ecpm) {
            Logs.AppLogger.log("InterstitialAdManager", "onAdFailedToLoad:  ecpm=" + ecpm);
            pendingLoads.decrementAndGet();
            if (pendingLoads.get() < 0) {
                pendingLoads.set(0);
            }
            // Fall back from high (0) to medium (1) to low (2); stop after low fails
            if (ecpm != 2) {
                if (ecpm == 0) {
                    ecpm = 1;
                } else if (ecpm == 1) {
                    ecpm = 2;
                } else {
                    ecpm = 0;
                }
                loadAd(ecpm, true);
            }
        }
    };
    private long mobileAdsInitTime = -1;

    /**
     * Constructing it registers it with the context; its first matching broadcast stamps
     * mobileAdsInitTime.
     */
    public class MobileAdsInitReceiver extends BroadcastReceiver {
        public MobileAdsInitReceiver(Context context) {
            IntentFilter adMobFilter = new IntentFilter("AdUtils.ActionMobileAdsInitializeComplete");
            adMobFilter.addAction("AdUtils.ActionMobileAdsPreInitialize");
            ContextCompat.registerReceiver(context, this, adMobFilter, 4);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent != null ? intent.getAction() : null;
            // Once mobileAdsInitTime is set, both actions are ignored, so the stamp records only
            // the first completion.
            if (!isMobileAdsInitialized() && "AdUtils.ActionMobileAdsInitializeComplete".equals(action)) {
                mobileAdsInitTime = currentTimeMillis();
                Logs.AppLogger.log("InterstitialAdManager", "MobileAdsInitialized: fetchAds...");
            } else if (!isMobileAdsInitialized() && "AdUtils.ActionMobileAdsPreInitialize".equals(action)) {
                Logs.AppLogger.log("InterstitialAdManager", "preMobileAdsInitialized: fetchAds...");
            }
        }
    }

    /**
     * Constructing it registers it; it only logs connected network states, and only after ads are
     * initialized.
     */
    public class NetworkStateReceiver extends BroadcastReceiver {
        public NetworkStateReceiver(Context context) {
            context.registerReceiver(this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isMobileAdsInitialized() && intent != null && intent.getExtras() != null) {
                NetworkInfo extra = (NetworkInfo) intent.getExtras().get("networkInfo");
                if (extra != null && extra.getState() == NetworkInfo.State.CONNECTED) {
                    Logs.AppLogger.log("InterstitialAdManager", "NetworkState: Network " + extra.getTypeName() + " connected");
                }
            }
        }
    }

    private static class EcpmLoadCallback extends InterstitialAdLoadCallback {
        /**
         * Captured when the callback is built, just before the load starts, so it stands for the
         * request time stored as CachedAd.requestedAt.
         */
        private final long createdAt = currentTimeMillis();
        private final int ecpm;

        public EcpmLoadCallback(int ecpm) {
            this.ecpm = ecpm;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            // Results go to getInstance() rather than an enclosing instance, since this nested
            // class is static.
            getInstance().adLoadListener.onAdLoadFailed(adError, ecpm);
        }

        @Override
        public void onAdLoaded(Object obj) {
        }

        public void onInterstitialLoaded(InterstitialAd interstitialAd) {
            CachedAd cachedAd = new CachedAd(createdAt, currentTimeMillis(), ecpm, interstitialAd);
            getInstance().adLoadListener.onAdLoaded3(cachedAd);
        }
    }

    public InterstitialAdManager(MyApp mainApp) {
        instance = this;
        app = mainApp;
        new MobileAdsInitReceiver(app);
        // The anonymous callback ties receiver lifetime to it: ʽ registers the network receiver
        // and Յ unregisters it, while the other four methods forward to LpT4_2.
        cOm4_2.Ҙ().ຢ().ت(new break__2() {
            @Override
            public void ʽ(lPT3_2 owner) {
                registerNetworkReceiver();
            }

            @Override
            public void Ҧ(lPT3_2 owner) {
                androidx.lifecycle.LpT4_2.ت(this, owner);
            }

            @Override
            public void Յ(lPT3_2 owner) {
                unregisterNetworkReceiver();
            }

            @Override
            public void ت(lPT3_2 owner) {
                androidx.lifecycle.LpT4_2.Ⴄ(this, owner);
            }

            @Override
            public void ܘ(lPT3_2 owner) {
                androidx.lifecycle.LpT4_2.Ҧ(this, owner);
            }

            @Override
            public void Ⴄ(lPT3_2 owner) {
                androidx.lifecycle.LpT4_2.ڮ(this, owner);
            }
        });
    }

    private void registerNetworkReceiver() {
        Logs.AppLogger.log("InterstitialAdManager", "8: onStart");
        // The null check keeps repeated calls from registering a second receiver.
        if (networkReceiver == null) {
            networkReceiver = new NetworkStateReceiver(app);
        }
    }

    private void addToCache(CachedAd cad) {
        if (cad == null) {
            return;
        }
        // Inserting at the front before a stable sort keeps the newest ad ahead of older ones of
        // the same tier; for example, a new tier-1 ad lands before an existing tier-1 ad but after
        // any tier-0 ad.
        cachedAds.add(0, cad);
        if (cachedAds.size() > 1) {
            Collections.sort(cachedAds, new CachedAdComparator());
        }
    }

    private final class CachedAdComparator implements Comparator<CachedAd> {
        @Override
        public int compare(CachedAd o1, CachedAd o2) {
            return compareEcpm(o1, o2);
        }

        /**
         * Null entries sort before all others; non-null entries order by ascending tier code.
         */
        public int compareEcpm(CachedAd o1, CachedAd o2) {
            if (o1 == o2) {
                return 0;
            }
            if (o1 == null) {
                return -1;
            }
            if (o2 == null) {
                return 1;
            }
            return Integer.compare(getEcpm(o1), getEcpm(o2));
        }
    }

    public static long currentTimeMillis() {
        return new Date().getTime();
    }

    private int getEcpm(CachedAd cad) {
        return cad.ecpm;
    }

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    // Double-checked creation under the class lock; the constructor also assigns
                    // instance itself.
                    instance = new InterstitialAdManager(MyApp.getInstance());
                }
            }
        }
        return instance;
    }

    private void loadAd(int ecpm, boolean force) {
        if (!InApp.getInstance().adsEnabled()) {
            return;
        }
        // An unforced call proceeds only when needsLoad agrees; fallback retries pass force=true
        // and skip that check, though ads being disabled or PackageChecker failing still stop
        // them.
        if (!force && !needsLoad()) {
            Logs.AppLogger.log("InterstitialAdManager", "No need to load ads");
        } else if (!PackageChecker.check(app)) {
        } else {
            Logs.AppLogger.log("InterstitialAdManager", "2");
            synchronized (InterstitialAdManager.class) {
                for (int i = cachedAds.size() - 1; i >= 0; i--) {
                    if (!isFresh(((CachedAd) cachedAds.get(i)).loadedAt, 45)) {
                        cachedAds.remove(i);
                    }
                }
            }
            // Clamped before incrementing so a negative count cannot hide this new load.
            if (pendingLoads.get() < 0) {
                pendingLoads.set(0);
            }
            pendingLoads.incrementAndGet();
            // Tier 1 uses the medium id, tier 2 the low id, and any other value, including 0, the
            // high id.
            String adIdFull = ecpm == 1 ? AdsUnitIdFetcher.interstitialAdIdEcpmMedium() : ecpm == 2 ? AdsUnitIdFetcher.interstitialAdIdEcpmLow() : AdsUnitIdFetcher.interstitialAdIdEcpmHigh();
            InterstitialAdLoader.load(app, adIdFull, new EcpmLoadCallback(ecpm));
            lastLoadTime = currentTimeMillis();
        }
    }

    /**
     * Returns true only when no load is pending and the cache is empty: a non-empty cache returns
     * false whether its head is fresh or stale, leaving stale entries to be pruned elsewhere.
     */
    private boolean needsLoad() {
        if (pendingLoads.get() <= 0) {
            if (!cachedAds.isEmpty()) {
                long d = ((CachedAd) cachedAds.get(0)).loadedAt;
                if (isFresh(d, 45)) {
                    return false;
                }
            }
            return cachedAds.isEmpty();
        }
        return false;
    }

    /**
     * minutes is converted with 60000 ms per minute; for 45 that is 2,700,000 ms, so an ad loaded
     * 44 minutes ago (2,640,000 ms) is fresh and one loaded exactly 45 minutes ago is not.
     */
    private boolean isFresh(long d, long minutes) {
        long delta = currentTimeMillis() - d;
        return delta < minutes * 60000;
    }

    private void unregisterNetworkReceiver() {
        Logs.AppLogger.log("InterstitialAdManager", "8: onStop");
        if (networkReceiver != null) {
            // Unregisters from app, the same context the receiver registered with, then clears the
            // field so a later register call builds a new one.
            app.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * Lets callers put an ad back; null is ignored and insertion follows the same ordering as
     * fresh loads.
     */
    public void cacheAd(CachedAd cad) {
        if (cad == null) {
            return;
        }
        synchronized (InterstitialAdManager.class) {
            addToCache(cad);
        }
    }

    public boolean isMobileAdsInitialized() {
        return mobileAdsInitTime != -1;
    }

    /**
     * Prunes stale entries, re-sorts, and removes and returns the head; when the cache is empty
     * and onAdsExpire is true it also asks for a tier-0 load, which goes ahead only if needsLoad
     * allows it, and still returns null.
     */
    public CachedAd takeAd(boolean onAdsExpire) {
        synchronized (InterstitialAdManager.class) {
            for (int i = this.cachedAds.size() - 1; i >= 0; i--) {
                if (!isFresh(((CachedAd) this.cachedAds.get(i)).loadedAt, 45)) {
                    Logs.AppLogger.log("InterstitialAdManager", "RequestInterstitialAdIndex: timeout");
                    this.cachedAds.remove(i);
                }
            }
        }
        if (this.cachedAds.size() > 1) {
            Collections.sort(this.cachedAds, new CachedAdComparator());
        }
        CachedAd cachedAd = this.cachedAds.size() > 0 ? (CachedAd) this.cachedAds.remove(0) : null;
        if (cachedAd == null && onAdsExpire) {
            loadAd(0, false);
        }
        return cachedAd;
    }

    public static class CachedAd {
        public final InterstitialAd ad;
        /**
         * The timestamp every freshness check reads; requestedAt is stored alongside but not read
         * by the code shown here.
         */
        private final long loadedAt;
        private final long requestedAt;
        private final int ecpm;

        public CachedAd(long requestedAt, long loadedAt, int ecpm, InterstitialAd ad) {
            this.requestedAt = requestedAt;
            this.loadedAt = loadedAt;
            this.ad = ad;
            this.ecpm = ecpm;
        }
    }

    private interface AdLoadListener {
        void onAdLoaded3(CachedAd cachedAd);

        void onAdLoadFailed(LoadAdError adError, int ecpm);
    }

}
