package com.google.android.gms.internal.consent_sdk;

/**
 * Each run builds a new zzg, so repeated runs report separate error objects.
 */
public final class zzba implements Runnable {
    public final zzbe ঢ়;

    public zzba(zzbe webViewLoadListener) {
        this.ঢ় = webViewLoadListener;
    }

    // Reports a timeout error (code 4) to the listener.
    @Override // java.lang.Runnable
    public final void run() {
        zzg consentError = new zzg(4, "Web view timed out.");
        this.ঢ়.ರ(consentError);
    }
}
