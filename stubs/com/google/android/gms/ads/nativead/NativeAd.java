// Stand-in for Google Mobile Ads' NativeAd: loads answer "no ad", so no instance is ever handed out.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public abstract String getAdvertiser();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Double getStarRating();

    public abstract String getStore();

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
