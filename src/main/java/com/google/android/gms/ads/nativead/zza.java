/*
 * Forwards a media-view image scale type from a NativeAdView to the object in its ĸ field through
 * a remote call, and logs rather than throws when that call fails.
 */
package com.google.android.gms.ads.nativead;

import android.os.RemoteException;
import android.widget.ImageView;

import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzbmu;
import com.google.android.gms.internal.ads.zzbnk;

final class zza implements zzbmu {
    public final NativeAdView ൔ;

    public zza(NativeAdView nativeAdView) {
        this.ൔ = nativeAdView;
    }

    @Override
    public final void zza(ImageView.ScaleType scaleType) {
        zzbnk delegate = this.ൔ.ĸ;
        if (delegate == null) {
            return;
        }
        // A null scale type sends nothing, as a null ĸ does above. The value is wrapped with
        // ObjectWrapper so it can be passed as an IObjectWrapper.
        if (scaleType != null) {
            try {
                delegate.zzdD(ObjectWrapper.wrap(scaleType));
            } catch (RemoteException e) {
                zzo.zzg("Unable to call setMediaViewImageScaleType on delegate", e);
                return;
            }
        }
    }
}
