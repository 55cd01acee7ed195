/*
 * Builds a new zzaq on each zzb() call from the Application held in the given zzti's ൔ field, so
 * every call returns a fresh instance.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Application;

public final class zzar implements zzth {
    public final zzti ൔ;

    public zzar(zzti applicationFactory) {
        this.ൔ = applicationFactory;
    }

    @Override // com.google.android.gms.internal.consent_sdk.zzth
    public final Object zzb() {
        Application application = (Application) this.ൔ.ൔ;
        return new zzaq(application);
    }
}
