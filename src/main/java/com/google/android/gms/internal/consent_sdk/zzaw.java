/*
 * When the class initializes, sets ൔ to zero and constructs one zzax.
 */
package com.google.android.gms.internal.consent_sdk;

abstract class zzaw {
    public static final int ൔ;

    static {
        ൔ = 0;
        new zzax();
    }
}
