/*
 * Holds an int code, a string and two lists in final fields that are set once in the constructor.
 */
package com.android.billingclient.api;

import java.util.ArrayList;

final class zzcl {
    public final String х;
    public final ArrayList ൔ;
    public final int ݔ;
    public final ArrayList ರ;

    public zzcl(int i, String str, ArrayList purchasesList, ArrayList skusList) {
        ݔ = i;
        х = str;
        ൔ = purchasesList;
        ರ = skusList;
    }
}
