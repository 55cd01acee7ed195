/*
 * Builds a new zzao on each zzb() call from the Application held by one zzti, the objects two zztg
 * providers return, and the executor in zzcz.ರ, which is first passed to zztj.ൔ.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Application;

import java.util.concurrent.Executor;

public final class zzap implements zzth {
    public final zzti ൔ;
    public final zztg ರ;
    public final zztg ݔ;

    public zzap(zztg storageProvider, zztg settingsProvider, zzti applicationFactory) {
        this.ൔ = applicationFactory;
        this.ರ = storageProvider;
        this.ݔ = settingsProvider;
    }

    @Override // com.google.android.gms.internal.consent_sdk.zzth
    public final zzao zzb() {
        Application application = (Application) this.ൔ.ൔ;
        // Both providers are asked again on every call, and a result of another type fails its
        // cast with ClassCastException.
        zzaq consentStorage = (zzaq) this.ರ.zzb();
        zzl consentSettings = (zzl) this.ݔ.zzb();
        Executor executor = zzcz.ರ;
        zztj.ൔ(executor);
        return new zzao(application, consentStorage, consentSettings, executor);
    }
}
