/*
 * Keeps a small cache of full-screen app-open ads and shows one each time the app process comes to
 * the foreground. Loads run in three tiers, with mode 0 using the high unit id, 1 the medium and 2
 * the low. A failed load steps down to the next tier. Loaded ads are stored as `AdEntry` objects
 * tagged with their mode and load time, sorted so mode 0 comes first, and dropped once they are
 * 120 minutes old. Activity callbacks track the started activity that a shown ad attaches to.
 * `isShowingAd` blocks a second show until the current ad is dismissed or fails, which then
 * triggers a fresh load.
 */
package com.calvoto.audiomediaconverter.helper;

import widgets.OptionItemView;

import logging.AppLogger;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.inapp.InApp;
import com.calvoto.ffmpeg.nativehelper.AdsUnitIdFetcher;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AppOpenAdManager implements androidx.lifecycle.LifecycleObserver {

    private final MyApp app;

    private Activity currentActivity;
    private static AppOpenAdManager instance;
    /**
     * Number of loads in flight. It goes up in `loadAd`, down in each load callback, and is
     * clamped so it never stays below zero.
     */
    private final AtomicInteger loadingCount = new AtomicInteger(0);
    private final AtomicInteger fetchCount = new AtomicInteger(0);
    /**
     * Cached ads. The pruning loops lock on the class object, while the sorting and removal in
     * `fetchAvailableAd` run outside that lock.
     */
    private final List<AdEntry> adList = new ArrayList<>();
    /**
     * Used only to log how long a load took.
     */
    private long lastLoadTime = 0;

    /**
     * −1 means the ads-initialized broadcast has not arrived yet.
     */
    private long initTime = -1;

    private boolean isShowingAd = false;

    /**
     * Double-checked creation on the class lock. The constructor also assigns `instance` itself.
     */
    public static AppOpenAdManager getInstance() {
        if (null == instance) {
            synchronized (AppOpenAdManager.class) {
                if (null == instance) {
                    instance = new AppOpenAdManager(MyApp.getInstance());
                }
            }
        }

        return instance;
    }

    /**
     * Each construction registers a broadcast receiver, application activity callbacks and a
     * process-lifecycle observer. All of them feed back into this object.
     */
    public AppOpenAdManager(MyApp app) {
        instance = this;
        this.app = app;
        new InitReceiver(app);
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    // true while the entry is younger than the given number of minutes
    private boolean isExpired(long loadTime, long expirationTime) {
        // The limit is in minutes. With 120, entries loaded less than 7,200,000 ms ago return
        // true. One loaded 119 minutes ago is kept by the prune loops, one loaded 121 minutes ago
        // is removed.
        return currentTime() - loadTime < (expirationTime * 60 * 1000);
    }

    private int getEcpm(AdEntry entry) {
        return entry.ecpm;
    }

    private void showAdIfAvailable(final Activity activity) {
        if (!InApp.getInstance().shouldShowAds()) {
            return;
        }

        if (isShowingAd) {
            return;
        }

        // Passing false means no load is triggered inside the fetch. The empty case is handled in
        // the else branch below. The returned ad has been taken out of `adList`, so it cannot be
        // shown twice.
        AdEntry ad = fetchAvailableAd(false);
        AppLogger.debug("AppOpenAdManager", "showAdIfAvailable: " +
                (null != activity) + ", " +
                (!isShowingAd) + ", " +
                (null != ad));

        if (ad != null) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Dismissal and show failure both clear the flag and start a new
                            // high-tier load, so the next foreground can find a cached ad.
                            isShowingAd = false;
                            requestAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            isShowingAd = false;
                            requestAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    };

            AppOpenAd appOpenAd = ad.ad;
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // The flag is set before `show`, so an activity started by the ad itself is not
            // recorded as `currentActivity`.
            isShowingAd = true;
            appOpenAd.show(activity);
        } else {
            requestAd();
        }
    }

    // true when nothing is loading and no fresh ad is cached, i.e. a new load is needed
    private boolean isAdAvailable() {
        // Returns true only when no load is in flight and `adList` is empty. Any cached entry,
        // young or old, gives false, because a young head entry returns early and otherwise
        // `isEmpty()` is false.
        if (loadingCount.get() > 0) {
            return false;
        }

        if (!adList.isEmpty() && isExpired(adList.get(0).loadTime, 120)) {
            return false;
        }

        return adList.isEmpty();
    }

    private void loadAd(final int mode) {
        if (!InApp.getInstance().shouldShowAds()) {
            return;
        }

        if (!isAdAvailable()) {
            AppLogger.debug("AppOpenAdManager", "No need to load ads");
            return;
        }

        if (!PackageChecker.isNetworkAvailable(app)) {
            return;
        }

        AppLogger.debug("AppOpenAdManager", "2");

        synchronized (AppOpenAdManager.class) {
            // Walks backwards so removals do not shift unvisited indexes. Entries 120 minutes old
            // or older are dropped.
            for(int i = adList.size() - 1; i >= 0; --i) {
                AdEntry entry = adList.get(i);
                if (isExpired(entry.loadTime, 3 * 40)) {
                    continue;
                }
                adList.remove(i);
            }
        }

        // The counter is clamped to zero before counting this request, so a stray extra decrement
        // cannot make it stay negative.
        if (loadingCount.get() < 0) {
            loadingCount.set(0);
        }
        loadingCount.incrementAndGet();

        String unitId;
        // Mode 1 uses the medium unit, 2 the low one, and 0 or any other value the high one.
        if (mode == 1) {
            unitId = AdsUnitIdFetcher.appOpenAdIdEcpmMedium();
        } else if (mode == 2) {
            unitId = AdsUnitIdFetcher.appOpenAdIdEcpmLow();
        } else {
            unitId = AdsUnitIdFetcher.appOpenAdIdEcpmHigh();
        }

        // The callback carries the mode, so a failure knows which tier to try next.
        OptionItemView.loadAppOpenAd(
                app, unitId,
                new AdLoadCallback(mode));
        lastLoadTime = currentTime();
    }

    public static long currentTime() {
        return new Date().getTime();
    }

    private AdEntry fetchAvailableAd(boolean loading) {
        synchronized (AppOpenAdManager.class) {
            for(int i = adList.size() - 1; i >= 0; --i) {
                AdEntry entry = adList.get(i);
                if (isExpired(entry.loadTime, 3 * 40)) {
                    continue;
                }
                AppLogger.debug("AppOpenAdManager", "RequestAppOpenAdIndex: timeout");
                adList.remove(i);
            }
        }

        if (adList.size() > 1) {
            // Sorted ascending by `ecpm`, which holds the load mode, so mode 0 entries move to
            // index 0 and are handed out first.
            Collections.sort(adList, new EcpmComparator());
        }

        AdEntry rt = null;
        if (adList.size() > 0) {
            rt = adList.remove(0);
        }

        // Only a caller passing `loading` true gets an automatic reload when the cache is empty.
        if (rt == null && loading) {
            requestAd();
        }

        return rt;
    }

    private void requestAd() {
        loadAd(0);
    }

    private void addAd(AdEntry entry) {
        if (null == entry) {
            return;
        }
        // Inserted at the head and then re-sorted. Entries with equal modes keep their relative
        // order because `Collections.sort` is stable.
        adList.add(0, entry);
        if (adList.size() > 1) {
            Collections.sort(adList, new EcpmComparator());
        }
    }

    /** LifecycleObserver methods */
    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // Runs on the process-wide `ON_START`, i.e. when the app as a whole returns to the
        // foreground, not on every activity start.
        showAdIfAvailable(currentActivity);
        AppLogger.debug("AppOpenAdManager", "8: onMoveToForeground");
    }

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // While an ad is showing, newly started activities do not replace the activity
                    // the ad belongs to.
                    if (!isShowingAd) {
                        currentActivity = activity;
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };

    private final AdCallback adCallback = new AdCallback() {

        @Override
        public void onAdLoaded2(final AdEntry entry) {
            AppLogger.debug("AppOpenAdManager", "TimeElapsed: " + (currentTime() - lastLoadTime) + ", ecpm=" + entry.ecpm);
            synchronized(AppOpenAdManager.class) {
                if (adList.size() >= 1) {
                    AppLogger.debug("AppOpenAdManager", "3");
                    // Scans from the end and evicts at most one entry aged 120 minutes or more
                    // before adding the new one. Any other stale entries are left for the other
                    // prune loops.
                    for(int i = adList.size() - 1; i >= 0 ; --i) {
                        AdEntry element = adList.get(i);
                        if (isExpired(element.loadTime, 2 * 60)) {
                            continue;
                        }
                        adList.remove(i);
                        AppLogger.debug("AppOpenAdManager", "4");
                        break;
                    }
                }
                addAd(entry);
                AppLogger.debug("AppOpenAdManager", "5");

                // The in-flight count drops only after the entry is cached, inside the lock, so
                // `isAdAvailable` does not allow a new load before the cache shows the result.
                loadingCount.decrementAndGet();
                if (loadingCount.get() < 0) {
                    loadingCount.set(0);
                }
                AppLogger.debug("AppOpenAdManager", "7: listSize: " + adList.size());
            }
        }

        @Override
        public void onAdFailedToLoad2(LoadAdError adError, int ecpm) {
            AppLogger.debug("AppOpenAdManager", "onAdFailedToLoad:  ecpm=" + ecpm);
            loadingCount.decrementAndGet();
            if (loadingCount.get() < 0) {
                loadingCount.set(0);
            }
            // fall back to the next lower eCPM tier; the lowest tier does not retry
            if (ecpm != 2) {
                // Trace: a failed mode 0 loads mode 1, a failed mode 1 loads mode 2, and a failed
                // mode 2 stops. Any other value falls back to 0.
                int nextMode = 0;
                if (ecpm == 0) {
                    nextMode = 1;
                } else if (ecpm == 1) {
                    nextMode = 2;
                }
                // The retry still passes through every guard in `loadAd`. The decrement above lets
                // it through when no other load is pending and the cache is empty.
                loadAd(nextMode);
            }
        }
    };

    public boolean isInitialized() {
        return initTime != -1;
    }

    public class InitReceiver extends BroadcastReceiver {

        public InitReceiver(Context context) {
            IntentFilter filter = new IntentFilter("AdUtils.ActionMobileAdsInitializeComplete");
            filter.addAction("AdUtils.ActionMobileAdsPreInitialize");
            androidx.core.content.ContextCompat.registerReceiver(
                    context, this, filter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent != null ? intent.getAction() : null;

            // `initTime` is set only once, on the first init-complete broadcast. The
            // pre-initialize action only logs.
            if (!isInitialized() && "AdUtils.ActionMobileAdsInitializeComplete".equals(action)) {
                initTime = currentTime();
                AppLogger.debug("AppOpenAdManager", "MobileAdsInitialized: fetchAds...");
            } else if (!isInitialized() && "AdUtils.ActionMobileAdsPreInitialize".equals(action)) {
                AppLogger.debug("AppOpenAdManager", "preMobileAdsInitialized: fetchAds...");
            }
        }
    }

    /**
     * `startTime` is when the request was issued and `loadTime` is when the ad arrived. `ecpm`
     * holds the load mode (0–2), not a price.
     */
    public static class AdEntry {
        private final long startTime;
        private final long loadTime;
        private final int ecpm;
        public final AppOpenAd ad;

        public AdEntry(long startTime, long loadTime, int ecpm, AppOpenAd ad) {
            this.startTime = startTime;
            this.loadTime = loadTime;
            this.ad = ad;
            this.ecpm = ecpm;
        }
    }

    private interface AdCallback {
        void onAdLoaded2(final AdEntry entry);

        void onAdFailedToLoad2(LoadAdError adError, int ecpm);
    }

    private final class EcpmComparator implements Comparator {
        @Override
        public int compare(Object first, Object second) {
            return compareEcpm((AdEntry) first, (AdEntry) second);
        }

        public int compareEcpm(AdEntry a, AdEntry b) {
            // Null entries sort before non-null ones. Otherwise the order is by ascending mode
            // value.
            if (a == b) {
                return 0;
            } else if (a == null) {
                return -1;
            } else if (b == null) {
                return 1;
            } else {
                return Integer.compare(getEcpm(a), getEcpm(b));
            }
        }
    }

    private static class AdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

        /**
         * Captured when the callback is created, which is when `loadAd` issues the request. It
         * becomes `AdEntry.startTime`.
         */
        private final long requestTime = currentTime();
        private final int ecpm;

        public AdLoadCallback(int ecpm) {
            this.ecpm = ecpm;
        }

        @Override
        public void onAdLoaded(Object o) {

        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            // This class is static, so it reaches the manager's callbacks through `getInstance()`.
            getInstance().adCallback.onAdFailedToLoad2(error, ecpm);
        }

        public void handleLoadedAd(AppOpenAd ad) {
            // Wraps the ad with the request time, the arrival time and its mode, then hands it to
            // `onAdLoaded2` for caching.
            AdEntry entry = new AdEntry(
                    requestTime, currentTime(), ecpm, ad);
            getInstance().adCallback.onAdLoaded2(entry);
        }
    }
}
