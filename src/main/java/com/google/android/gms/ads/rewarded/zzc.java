/*
 * Does the same load task as the Ad Manager variant, but for a plain AdRequest: run builds a zzcdv
 * from the stored context and string, then passes it the converted request and the callback.
 */
package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.zzcbc;
import com.google.android.gms.internal.ads.zzcdv;

final class zzc implements Runnable {

    public final Context ঢ়;

    public final String ĸ;

    public final AdRequest ୡ;

    public final RewardedAdLoadCallback ի;

    public zzc(Context context, String str, AdRequest adRequest, RewardedAdLoadCallback rewardedAdLoadCallback) {
        this.ঢ় = context;
        this.ĸ = str;
        this.ୡ = adRequest;
        this.ի = rewardedAdLoadCallback;
    }

    @Override
    public final void run() {
        try {
            new zzcdv(this.ঢ়, this.ĸ).ൔ(this.ୡ.zza(), this.ի);
        } catch (IllegalStateException e) {
            zzcbc.ݔ(this.ঢ়).ൔ("RewardedAd.load", e);
        }
    }
}
