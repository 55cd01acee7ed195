/*
 * Concatenates a prefix string with an int's decimal text, e.g. (5, "x") gives "x5".
 */
package com.android.billingclient.api;

public final class zza {
    public static String ൔ(int initial, String append) {
        return append + initial;
    }
}
