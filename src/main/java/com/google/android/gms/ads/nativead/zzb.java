/*
 * Passes media content set on a NativeAdView to the object in its ĸ field. It accepts only the
 * SDK's own zzfb type, and the zzc() value of that content is what gets sent.
 */
package com.google.android.gms.ads.nativead;

import android.os.RemoteException;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.internal.client.zzfb;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.internal.ads.zzbms;
import com.google.android.gms.internal.ads.zzbnk;

final class zzb implements zzbms {
    public final NativeAdView ൔ;

    public zzb(NativeAdView nativeAdView) {
        this.ൔ = nativeAdView;
    }

    @Override
    public final void zza(MediaContent mediaContent) {
        zzbnk delegate = this.ൔ.ĸ;
        if (delegate == null) {
            return;
        }
        try {
            if (mediaContent instanceof zzfb) {
                delegate.zzdF(((zzfb) mediaContent).zzc());
            } else if (mediaContent == null) {
                delegate.zzdF(null);
            } else {
                zzo.zzd("Use MediaContent provided by NativeAd.getMediaContent");
            }
        } catch (RemoteException e) {
            zzo.zzg("Unable to call setMediaContent on delegate", e);
        }
    }
}
