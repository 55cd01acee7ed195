/*
 * Carries a context, a string, an Ad Manager request and a callback into a Runnable whose run
 * starts a rewarded load through a new zzcdv.
 */
package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.internal.ads.zzcbc;
import com.google.android.gms.internal.ads.zzcdv;

final class zzb implements Runnable {

    public final Context ঢ়;

    public final String ĸ;

    public final AdManagerAdRequest ୡ;

    public final RewardedAdLoadCallback ի;

    public zzb(Context context, String str, AdManagerAdRequest adManagerAdRequest, RewardedAdLoadCallback rewardedAdLoadCallback) {
        this.ঢ় = context;
        this.ĸ = str;
        this.ୡ = adManagerAdRequest;
        this.ի = rewardedAdLoadCallback;
    }

    @Override
    public final void run() {
        try {
            // The request is converted with zza() and then passed, with the callback, to zzcdv.ൔ.
            new zzcdv(this.ঢ়, this.ĸ).ൔ(this.ୡ.zza(), this.ի);
        } catch (IllegalStateException e) {
            zzcbc.ݔ(this.ঢ়).ൔ("RewardedAd.loadAdManager", e);
        }
    }
}
