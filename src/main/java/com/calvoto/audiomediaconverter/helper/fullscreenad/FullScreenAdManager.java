package com.calvoto.audiomediaconverter.helper.fullscreenad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.inapp.InApp;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the full screen ad managers. Each keeps its loaded ads with their load time, loads them
 * from the high eCPM unit down (0 high, 1 medium, 2 low) and shows at most one full screen ad
 * across all managers at a time.
 */
public abstract class FullScreenAdManager<T> implements DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {

    protected static final List<WeakReference<FullScreenAdManager<?>>> managers = new ArrayList<>();

    protected final MyApp app;
    protected final List<AdHolder<T>> adHolders = new ArrayList<>();
    protected WeakReference<Activity> currentActivity;
    public boolean showing;
    protected long lastShownTime;
    protected int shownCount;
    private boolean loading;

    public FullScreenAdManager(MyApp app) {
        this.app = app;
        managers.add(new WeakReference<>(this));
        app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    protected long currentTime() {
        return getCurrentTime();
    }

    /**
     * A loaded ad older than this is dropped instead of shown.
     */
    protected long getAdTimeOutInHours() {
        return 1;
    }

    protected abstract void loadAd(Context context, int ecpmCount, LoadAdCallback<T> loadCallback);

    protected abstract void showAd(Activity activity, T ad, FullScreenContentCallback fullScreenContentCallback);

    private void removeExpiredAds() {
        final long timeout = getAdTimeOutInHours() * 60 * 60 * 1000;
        for (int i = adHolders.size() - 1; i >= 0; i--) {
            if (currentTime() - adHolders.get(i).loadTime >= timeout) {
                adHolders.remove(i);
            }
        }
    }

    /**
     * Starts one load unless ads are off, a load is running or a fresh ad is already cached.
     */
    public void loadAd() {
        if (loading || !AppUtils.canLoadAds(app)) {
            return;
        }
        removeExpiredAds();
        if (!adHolders.isEmpty()) {
            return;
        }
        loading = true;
        loadAd(app, 0, new TierLoadCallback(0));
    }

    /**
     * Puts back an ad that was taken but not shown, unless it has expired meanwhile.
     */
    protected void recycle(AdHolder<T> holder) {
        if (holder == null) {
            return;
        }
        adHolders.add(0, holder);
        removeExpiredAds();
    }

    /**
     * Shows the oldest fresh cached ad. With none cached, a load is started when loadIfMissing is
     * set, and nothing is shown this time.
     */
    public void showAdIfAvailable(Activity activity, boolean loadIfMissing, @Nullable final FullScreenContentCallback callback) {
        if (activity == null || showing || !InApp.getInstance().shouldShowAds()) {
            return;
        }
        for (WeakReference<FullScreenAdManager<?>> reference : managers) {
            final FullScreenAdManager<?> manager = reference.get();
            if (manager != null && manager != this && manager.showing) {
                return;
            }
        }
        removeExpiredAds();
        if (adHolders.isEmpty()) {
            if (loadIfMissing) {
                loadAd();
            }
            return;
        }
        final AdHolder<T> holder = adHolders.remove(0);
        showing = true;
        lastShownTime = currentTime();
        ++shownCount;
        showAd(activity, holder.ad, new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                showing = false;
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                showing = false;
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(adError);
                }
                loadAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
            }
        });
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        loadAd();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // The ad's own full screen activity is not recorded, so the next ad goes over an app screen.
        if (!showing) {
            currentActivity = new WeakReference<>(activity);
        }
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
        if (currentActivity != null && currentActivity.get() == activity) {
            currentActivity = null;
        }
    }

    public static class AdHolder<T> {
        public final T ad;
        public final long loadTime;

        public AdHolder(T ad, long loadTime) {
            this.ad = ad;
            this.loadTime = loadTime;
        }
    }

    public interface LoadAdCallback<T> {
        void onAdLoaded(T ad);

        void onAdFailedToLoad(LoadAdError loadAdError);
    }

    /**
     * A failed load moves on to the next lower eCPM unit; after the low unit, loading stops until
     * the next request.
     */
    private final class TierLoadCallback implements LoadAdCallback<T> {
        private final int ecpmCount;

        TierLoadCallback(int ecpmCount) {
            this.ecpmCount = ecpmCount;
        }

        @Override
        public void onAdLoaded(T ad) {
            loading = false;
            adHolders.add(new AdHolder<>(ad, currentTime()));
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            if (ecpmCount < 2) {
                loadAd(app, ecpmCount + 1, new TierLoadCallback(ecpmCount + 1));
            } else {
                loading = false;
            }
        }
    }
}
