// Stand-in for a Google Mobile Ads internal ad session (zzear, member under the name the callers use).
package com.google.android.gms.internal.ads;

public class zzear {

    public void ݔ(Object context, String script) {
    }
}
