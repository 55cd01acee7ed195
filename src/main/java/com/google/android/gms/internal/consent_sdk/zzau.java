/*
 * When the class initializes, sets ൔ to zero and constructs one zzav.
 */
package com.google.android.gms.internal.consent_sdk;

abstract class zzau {
    public static final int ൔ;

    static {
        ൔ = 0;
        new zzav();
    }
}
