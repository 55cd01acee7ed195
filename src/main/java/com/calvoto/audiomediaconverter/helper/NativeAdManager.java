/*
 * Keeps an in-memory cache of up to five Google Mobile Ads native ads, loads them in batches and
 * hands them to callers one at a time. The process lifecycle drives loading: ON_START calls
 * fetchAd and registers a connectivity receiver that calls fetchAd again whenever a network
 * connects, and ON_STOP unregisters that receiver. Each loaded ad is wrapped with its load time
 * and a requested flag, and the cache is kept sorted by content priority. The first ad added to an
 * empty cache posts a NativeAdReadyEvent on the default EventBus. Adding ads, evicting them and
 * scanning in request hold the lock on NativeAdManager.class.
 */
package com.calvoto.audiomediaconverter.helper;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.calvoto.applogger.AppLogger;
import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.ffmpeg.nativehelper.AdsUnitIdFetcher;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NativeAdManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Cache capacity, and also the number of ads asked for in each loadAds call.
     */
    private static final int NATIVE_ADS_COUNT = 5;
    /**
     * Age at which a cached ad counts as used. Scans that meet it mark the ad requested, and a
     * full cache evicts it first. Example: an ad loaded at time T is expired from T + 45 minutes.
     */
    private static final long NATIVE_AD_INVALIDATE_MINUTES = 45;
    private static final String TAG = "NativeAdManager";
    private final List<NativeAdHolder> nativeAdList = new ArrayList<>();
    private final MyApp myApp;
    /**
     * Epoch milliseconds of the last load request. 0 means no load has started, which turns off
     * the throttling windows in needReloadAds.
     */
    private long lastLoadTime = 0;
    private NetworkStateReceiver networkStateReceiver;

    private AdLoader adLoader;
    /**
     * Every constructor call sets this, so getInstance returns the most recently built manager. It
     * creates one from MyApp.instance only if none exists yet.
     */
    private static NativeAdManager lastInstance;

    /**
     * Registers for activity callbacks and for process-wide lifecycle events. Every activity
     * callback below is empty, so only the ON_START and ON_STOP handlers have an effect.
     */
    public NativeAdManager(MyApp application) {

        lastInstance = this;
        myApp = application;

        myApp.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    /**
     * Appends the ad and re-sorts the cache so lower priority numbers come first. Collections.sort
     * is stable, so ads of equal priority keep their arrival order. Callers hold the class lock.
     */
    private void addNativeAd(NativeAd nativeAd, boolean requested) {
        if (nativeAd == null)
            return;

        NativeAdHolder adHolder = new NativeAdHolder(now(), requested, nativeAd);
        nativeAdList.add(adHolder);

        // Sort native ad based on priority
        if (nativeAdList.size() > 1) {
            Collections.sort(nativeAdList, new Comparator<NativeAdHolder>() {
                @Override
                public int compare(NativeAdHolder o1, NativeAdHolder o2) {
                    return Integer.compare(getNativeAdPriority(o1.ad), getNativeAdPriority(o2.ad));
                }
            });
        }

        // If this is the first ad fetch, notify the event bus
        if (nativeAdList.size() == 1) {
            EventBus.getDefault().post(new NativeAdReadyEvent());
        }

    }

    public static NativeAdManager getInstance() {
        if (lastInstance == null) {
            lastInstance = new NativeAdManager(MyApp.instance);
        }
        return lastInstance;
    }

    /**
     * Lower numbers sort first in the cache. Example: an ad with no star rating and no store, but
     * with an advertiser and a call to action, scores 2, because callToAction is checked before
     * advertiser alone. Any positive star rating scores 0 whatever else is set. A null ad scores
     * -1.
     */
    private int getNativeAdPriority(NativeAd nativeAd) {
        if (nativeAd == null)
            return -1;

        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String body = nativeAd.getBody();
        String callToAction = nativeAd.getCallToAction();
        Double badgeScore = nativeAd.getStarRating();
        double MIN_BADGE_SCORE = 0.0;

        // Priority order :  starRating > store and advertiser > callToAction > store > advertiser > body > else
        if (badgeScore != null && badgeScore > MIN_BADGE_SCORE) {
            return 0;
        } else if (!TextUtils.isEmpty(store) && !TextUtils.isEmpty(advertiser)) {
            return 1;
        } else if (!TextUtils.isEmpty(callToAction)) {
            return 2;
        } else if (!TextUtils.isEmpty(store)) {
            return 3;
        } else if (!TextUtils.isEmpty(advertiser)) {
            return 4;
        } else if (!TextUtils.isEmpty(body)) {
            return 5;
        }

        return 6;
    }

    /**
     * Before testing the flag, marks each visited ad that is 45 minutes or older as requested, so
     * expired ads never count as available. It stops at the first fresh unrequested ad, and ads
     * after it are left unmarked.
     */
    private boolean hasAnyNotRequestAd() {
        for (NativeAdHolder nativeAd : nativeAdList) {
            if (!wasLoadTimeLessThanNMinutesAgo(nativeAd.loadTime, NATIVE_AD_INVALIDATE_MINUTES)) {
                nativeAd.requested = true;
            }
            if (!nativeAd.requested)
                return true;
        }
        return false;
    }

    /**
     * No reload happens while a load is running. After a load has started, the next one waits 30
     * minutes if the cache is full, 15 if it holds some ads and 5 if it is empty. Outside those
     * windows, a reload happens only when no fresh unrequested ad remains. Example: 3 ads cached,
     * last load 20 minutes ago, all handed out: reload.
     */
    private boolean needReloadAds() {
        if (adLoader != null && adLoader.isLoading())
            return false;

        if (lastLoadTime > 0) {
            if (nativeAdList.size() == NATIVE_ADS_COUNT && wasLoadTimeLessThanNMinutesAgo(lastLoadTime, 30))
                return false;
            if (!nativeAdList.isEmpty() && wasLoadTimeLessThanNMinutesAgo(lastLoadTime, 15))
                return false;
            if (nativeAdList.isEmpty() && wasLoadTimeLessThanNMinutesAgo(lastLoadTime, 5))
                return false;
        }

        return !hasAnyNotRequestAd();
    }

    private long now() {
        return new Date().getTime();
    }

    /**
     * Checks registration first, so a second call for the same object does nothing. unSubscribe
     * guards the same way.
     */
    public static void subscribe(Object o) {
        if (!EventBus.getDefault().isRegistered(o))
            EventBus.getDefault().register(o);
    }

    public static void unSubscribe(Object o) {
        if (EventBus.getDefault().isRegistered(o))
            EventBus.getDefault().unregister(o);
    }

    /**
     * Compares elapsed wall-clock milliseconds against minutes × 60,000. For 45 minutes the limit
     * is 2,700,000 ms. A load time in the future counts as recent.
     */
    private boolean wasLoadTimeLessThanNMinutesAgo(long loadTime, long minutes) {
        long MINUTES = minutes * 60 * 1000; // ms;
        return (now() - loadTime) < (MINUTES);
    }

    /**
     * Adds an ad obtained elsewhere only while the cache has room. When the cache is full the ad
     * is dropped and nothing is evicted. A null ad is ignored.
     */
    public void cacheNativeAd(NativeAd nativeAd, boolean requested) {
        if (nativeAd == null)
            return;

        synchronized (NativeAdManager.class) {
            if (nativeAdList.size() < NATIVE_ADS_COUNT) {
                addNativeAd(nativeAd, requested);
            }
        }

    }

    /**
     * Matches by reference identity, not equals.
     */
    public boolean contains(NativeAd ad) {
        if (ad == null)
            return false;

        for (NativeAdHolder holder : nativeAdList) {
            if (holder.ad == ad)
                return true;
        }

        return false;
    }

    /**
     * Returns early when needReloadAds says no or AppUtils.canLoadAds refuses. Otherwise it builds
     * a loader for the native unit id from AdsUnitIdFetcher, with muted video, and asks for
     * NATIVE_ADS_COUNT ads. Each loaded ad arrives separately in onNativeAdLoaded.
     */
    public void fetchAd() {

        if (!needReloadAds())
            return;

        if (!AppUtils.canLoadAds(myApp))
            return;

        AppLogger.logDebug(TAG, "2");

        // Video ads start muted
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        adLoader = new AdLoader.Builder(myApp, AdsUnitIdFetcher.nativeAdId())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        AppLogger.logDebug(TAG, "TimeElapsed: " + (now() - lastLoadTime));

                        synchronized (NativeAdManager.class) {

                            // When the cache is full, drop the last expired or already requested ad
                            if (nativeAdList.size() == NATIVE_ADS_COUNT) {
                                AppLogger.logDebug(TAG, "3");
                                // Scans from the lowest-priority end and removes at most one entry
                                // that is expired or already requested. Fresh unrequested ads are
                                // kept.
                                for (int i = nativeAdList.size() - 1; i >= 0; i--) {
                                    NativeAdHolder ad = nativeAdList.get(i);
                                    if (!wasLoadTimeLessThanNMinutesAgo(ad.loadTime, NATIVE_AD_INVALIDATE_MINUTES) || ad.requested) {
                                        nativeAdList.remove(i);
                                        AppLogger.logDebug(TAG, "4");
                                        break;
                                    }
                                }
                            }

                            // If the scan freed a slot, the new ad takes it as unrequested.
                            // Otherwise the last entry is replaced only when hasAnyNotRequestAd
                            // finds no fresh unrequested ad; in every other case the new ad is
                            // dropped.
                            if (nativeAdList.size() < NATIVE_ADS_COUNT) {
                                addNativeAd(nativeAd, false);
                                AppLogger.logDebug(TAG, "5");
                            } else if (!hasAnyNotRequestAd()) {
                                nativeAdList.remove(nativeAdList.size() - 1);
                                addNativeAd(nativeAd, false);
                                AppLogger.logDebug(TAG, "6");
                            }

                            AppLogger.logDebug(TAG, "7: " + "listSize: " + nativeAdList.size());
                        }

                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        AppLogger.logDebug(TAG, "8: " + loadAdError);
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();

        // Stamped before loading starts, so the throttling windows count from the request. While
        // the load runs, isLoading also keeps needReloadAds from starting another.
        lastLoadTime = now();
        adLoader.loadAds(AdManager.buildAdRequest(), NATIVE_ADS_COUNT);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    /**
     * Runs when the process comes to the foreground. The new receiver registers itself in its
     * constructor, and onStop unregisters it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        AppLogger.logDebug(TAG, "1: NativeId: " + AdsUnitIdFetcher.nativeAdId());
        fetchAd();

        networkStateReceiver = new NetworkStateReceiver(myApp);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        AppLogger.logDebug(TAG, "8: onStop");

        if (networkStateReceiver != null) {
            myApp.unregisterReceiver(networkStateReceiver);
            networkStateReceiver = null;
        }
    }

    /**
     * Walks the cache in priority order. Expired ads are marked requested along the way, and the
     * first fresh unrequested ad is marked and returned. When none is left, it returns the
     * top-priority ad again even though it was handed out before, or null if the cache is empty.
     * This method never triggers a load itself.
     */
    public NativeAd request() {
        synchronized (NativeAdManager.class) {
            int size = nativeAdList.size();
            for (int i = 0; i < size; i++) {
                NativeAdHolder holder = nativeAdList.get(i);
                if (!wasLoadTimeLessThanNMinutesAgo(holder.loadTime, NATIVE_AD_INVALIDATE_MINUTES)) {
                    AppLogger.logDebug(TAG, "RequestNativeAdIndex: timeout");
                    holder.requested = true;
                } else if (!holder.requested) {
                    AppLogger.logDebug(TAG, "RequestNativeAdIndex: " + i);
                    holder.requested = true;
                    return holder.ad;
                }
            }
        }

        // No fresh unrequested ad left: fall back to the first cached one
        AppLogger.logDebug(TAG, "RequestNativeAdIndex: 0 if not empty");
        if (nativeAdList.isEmpty())
            return null;

        return nativeAdList.get(0).ad;
    }

    /**
     * loadTime holds epoch milliseconds from now(). requested is the only mutable field; it is set
     * when the ad is handed out, found expired or chosen for eviction.
     */
    private static class NativeAdHolder {
        private final long loadTime;
        private final NativeAd ad;
        private boolean requested;

        public NativeAdHolder(long loadTime, boolean requested, NativeAd nativeAd) {
            this.loadTime = loadTime;
            this.ad = nativeAd;
            this.requested = requested;
        }
    }

    /**
     * Posted on the default EventBus. An object receives it only after subscribe has registered
     * it.
     */
    public static class NativeAdReadyEvent {

    }

    /**
     * Registers itself for CONNECTIVITY_ACTION broadcasts in its constructor, and the owning
     * manager unregisters it in onStop.
     */
    public class NetworkStateReceiver extends BroadcastReceiver {

        public NetworkStateReceiver(Context context) {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {

            // Reads the network info extra from the broadcast. Only a CONNECTED state calls
            // fetchAd, which still applies its own throttling.
            if(intent.getExtras()!=null) {
                NetworkInfo ni=(NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                if(ni!=null && ni.getState()== NetworkInfo.State.CONNECTED) {
                    NativeAdManager.this.fetchAd();
                    AppLogger.logDebug(TAG, "NetworkState: " + "Network " + ni.getTypeName() + " connected");
                }
            }

        }

    }

}
