/*
 * Shows a native ad inside a styled template card and requests replacement ads when ads are
 * enabled and a network is up. Callers use showAd to display a ready ad at once and then request a
 * fresh one, or requestAd to only request. Each loaded ad goes through setNative, which releases
 * the previous ad, swaps in a new template view, and is then cached in NativeAdManager. adUnitId
 * is stored by requestAd before loadNativeAd reads it, and adLoader is kept so overlapping
 * requests are skipped.
 */
package com.calvoto.audiomediaconverter.widget;

import templates.TemplateStyle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.AdManager;
import com.calvoto.audiomediaconverter.helper.NativeAdManager;
import com.calvoto.audiomediaconverter.inapp.InApp;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class NativeAdView extends FrameLayout {

    /**
     * Kept between requests so loadNativeAd can check isLoading and avoid starting a second load.
     */
    private  AdLoader adLoader;
    private TemplateView templateView;
    /**
     * Only written by requestAd, so loadNativeAd always uses the most recent unit ID that passed
     * the ads and network check.
     */
    private String adUnitId;

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(com.calvoto.audiomediaconverter.R.layout.view_native_ad, this);
    }


    /**
     * Called both from showAd and from the loader callback, so it locks on the view while it
     * replaces the displayed ad.
     */
    private void setNative(NativeAd nativeAd) {
        synchronized (this) {
            releaseCurrentAd();

            TemplateStyle styles = new TemplateStyle.Builder()
                    .withMainBackground(new ColorDrawable(Color.WHITE))
                    .withCallToActionBackground(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.colorAccent))).build();

            ViewGroup currentNative = (FrameLayout) findViewById(com.calvoto.audiomediaconverter.R.id.frameLayoutAdHolder);
            // Inflated without a parent so the template is attached only through addView on the
            // holder below.
            TemplateView adView = (TemplateView) LayoutInflater.from(getContext()).inflate(com.calvoto.audiomediaconverter.R.layout.ad_cardview_template, null);
            adView.setStyles(styles);
            adView.setNativeAd(nativeAd);

            // Clearing the holder first keeps exactly one template card in it.
            currentNative.removeAllViews();
            currentNative.addView(adView);
            templateView = adView;
        }
    }


    /**
     * Empty also covers a template whose ad was destroyed, because that case clears the reference.
     */
    public boolean isAdEmpty() {
        return templateView == null || templateView.getNativeAd() == null;
    }

    /**
     * templateView is only nulled in the destroy branch, so if the manager still holds the ad, the
     * view keeps referencing it and isAdEmpty stays false.
     */
    private void releaseCurrentAd() {
        // don't destroy the current ad as it maybe cached

        if (templateView != null) if (!NativeAdManager.getInstance().contains(templateView.getNativeAd())) {
                 templateView.destroyNativeAd();
            templateView = null;
        }
    }

    /**
     * A null ad skips the immediate display, but a new request is still attempted.
     */
    public void showAd(NativeAd nativeAd, String adUnitId) {
        if (nativeAd != null) {
            setVisibility(VISIBLE);
            setNative(nativeAd);
        }

        requestAd(adUnitId);
    }

    public void requestAd(String adUnitId) {
        // When ads are off or offline, nothing changes: visibility stays as it was and adUnitId is
        // not updated.
        if (InApp.getInstance().shouldShowAds() && isNetworkAvailable()) {
            this.adUnitId = adUnitId;
            setVisibility(VISIBLE);
            loadNativeAd();
        }
    }

    public void onShown() {
    }

    public void onHidden() {
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as online, so the request is still tried.
        if (connectivityManager == null) return true;

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void loadNativeAd() {
        // Skip if a request is already in flight
        if (adLoader != null && adLoader.isLoading()) return;

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        adLoader = new AdLoader.Builder(getContext(), adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // The ad is shown before it is cached, so the next setNative finds it in
                        // the manager and does not destroy it.
                        NativeAdView.this.setNative(nativeAd);
                        NativeAdManager.getInstance().cacheNativeAd(nativeAd, true);
                    }
                })
                .withAdListener(new AdListener() {
                    // Failures are ignored: the view keeps whatever ad and visibility it already
                    // had.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();

        adLoader.loadAd(AdManager.buildAdRequest());
    }

    /**
     * Same release rules as setNative, so a cached ad is not destroyed and stays displayed.
     */
    public void clearAd() {
        releaseCurrentAd();
    }
}
