/*
 * When the class initializes, sets ൔ to zero and constructs one zzat.
 */
package com.google.android.gms.internal.consent_sdk;

abstract class zzas {
    public static final int ൔ;

    static {
        ൔ = 0;
        new zzat();
    }
}
