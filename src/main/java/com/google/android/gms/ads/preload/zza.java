/*
 * Adapts preload events from the zzcd callback type to a PreloadCallbackV2. It passes the string
 * argument through unchanged and converts each internal payload into its public type.
 */
package com.google.android.gms.ads.preload;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.internal.client.zzcd;
import com.google.android.gms.ads.internal.client.zzdx;
import com.google.android.gms.ads.internal.client.zze;

final class zza extends zzcd {

    public final PreloadCallbackV2 ঢ়;

    public zza(zzb zzb, PreloadCallbackV2 preloadCallbackV2) {
        this.ঢ় = preloadCallbackV2;
    }

    @Override
    public final void zze(String str, zzdx zzdx) {
        this.ঢ়.onAdPreloaded(str, ResponseInfo.zzb(zzdx));
    }

    @Override
    public final void zzf(String str) {
        this.ঢ়.onAdsExhausted(str);
    }

    @Override
    public final void zzg(String str, zze zze) {
        // The internal zze error becomes a public LoadAdError through zzb() before it reaches the
        // callback.
        LoadAdError error = zze.zzb();
        this.ঢ়.onAdFailedToPreload(str, error);
    }
}
