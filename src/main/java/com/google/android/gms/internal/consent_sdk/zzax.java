/*
 * Supplies the Executor in zzcz.ರ after passing it to zztj.ൔ, the same field and step zzap uses
 * for each zzao it builds.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.Executor;

public final class zzax implements zzth {
    @Override // com.google.android.gms.internal.consent_sdk.zzth
    public final Object zzb() {
        Executor executor = zzcz.ರ;
        zztj.ൔ(executor);
        return executor;
    }
}
