/*
 * Sizes an image cache from device memory and returns it as one side length: the square root of a
 * quarter of the memory budget, clamped to 512..4096 on low-RAM devices and 512..8192 otherwise.
 * When ActivityManager is unavailable, the lookups fall back to a memory class of 128 and to
 * treating the device as low-RAM.
 */
package com.calvoto.audiomediaconverter.helper;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.calvoto.audiomediaconverter.MyApp;

public abstract class ImageMemoryHelper {

    public static int maxMemoryMb() {
        return (int) Math.max(1, Runtime.getRuntime().maxMemory() / (1024 * 1024));
    }

    public static int getMemoryClass(@NonNull Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return 128;
        //noinspection ConstantConditions
        return am.getMemoryClass();
    }

    public static boolean isLowRamDevice(@NonNull Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return true;
        //noinspection ConstantConditions
        return am.isLowRamDevice();
    }

    public static int getCacheSize() {
        Context context = MyApp.instance;
        int availableMb;

        final boolean isLowRamDevice = isLowRamDevice(context);
        final double memoryCacheFactor = isLowRamDevice ? 0.1 : 0.2;

        // The smaller of the memory class and the heap limit is used. Example: memory class 256,
        // heap 256 MB, not low-RAM: 256 × 1,048,576 × 0.2 floors to 53,687,091, a quarter is
        // 13,421,772, and its square root floors to 3663, which lies inside 512..8192.
        availableMb = Math.max(1, Math.min(getMemoryClass(context), maxMemoryMb()));
        long cacheMb = Math.max(1, (long) Math.floor(availableMb * 1024L * 1024 * memoryCacheFactor));
        int cacheSide = (int) Math.floor(Math.sqrt(cacheMb / 4));
        int maxSide = isLowRamDevice ? 4096 : 8192;
        if (cacheSide > maxSide) cacheSide = maxSide;
        if (cacheSide < 512) cacheSide = 512;

        return cacheSide;
    }

}
