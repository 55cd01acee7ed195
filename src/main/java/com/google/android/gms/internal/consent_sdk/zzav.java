/*
 * Supplies the Handler held in zzcz.ൔ, passing it through zztj.ൔ before each return rather than
 * creating a Handler.
 */
package com.google.android.gms.internal.consent_sdk;

import android.os.Handler;

public final class zzav implements zzth {
    @Override // com.google.android.gms.internal.consent_sdk.zzth
    public final Object zzb() {
        Handler handler = zzcz.ൔ;
        zztj.ൔ(handler);
        return handler;
    }
}
