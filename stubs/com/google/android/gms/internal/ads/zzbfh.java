// Stand-in for a Google Mobile Ads internal parcel helper (zzbfh, member under the name the callers use).
package com.google.android.gms.internal.ads;

import android.os.Parcel;

public final class zzbfh {

    public static void ક(Parcel parcel) {
    }
}
