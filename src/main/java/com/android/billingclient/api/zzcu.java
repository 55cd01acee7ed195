/*
 * Consumer that casts each accepted object to BillingResult and passes it to the wrapped zzda's ѫ
 * method.
 */
package com.android.billingclient.api;

import androidx.core.util.Consumer;

public final class zzcu implements Consumer {
    public final zzda zza;

    public zzcu(zzda client) {
        this.zza = client;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        zza.ѫ((BillingResult) obj);
    }
}
