/*
 * Declares one method that takes a zzbs and returns a zzay, so calls can chain.
 */
package com.google.android.gms.internal.consent_sdk;

public interface zzay {
    zzay ൔ(zzbs formConfig);
}
