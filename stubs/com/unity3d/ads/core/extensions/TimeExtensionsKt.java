// Stand-in for Unity Ads' TimeExtensionsKt: elapsedMillis of a monotonic time mark (the mark's long
// reading, in System.nanoTime() nanoseconds).
package com.unity3d.ads.core.extensions;

public final class TimeExtensionsKt {

    private TimeExtensionsKt() {
    }

    public static double elapsedMillis(long mark) {
        return (System.nanoTime() - mark) / 1_000_000.0;
    }
}
