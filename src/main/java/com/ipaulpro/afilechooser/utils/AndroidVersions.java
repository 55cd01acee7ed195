package com.ipaulpro.afilechooser.utils;

import android.os.Build;
import android.os.Environment;

/**
 * Static variables to deal with different
 * versions of the Android platform.
 */
public abstract class AndroidVersions {

    public static final boolean isAndroid15OrHigher;
    public static final boolean isAndroid13OrHigher;
    public static final boolean isAndroid12OrHigher;
    public static final boolean isAndroid11OrHigher;
    public static final boolean isAndroid10OrHigher;
    public static final boolean isAndroid8OrHigher;
    public static final boolean isExternalStorageSupported;
    public static final boolean isMediaStoreAvailable;
    public static final boolean isExternalStorageLegacy;

    // Initialize static variables
    static {
        // Read once so every flag below is derived from the same SDK level.
        final int sdkNumber = Build.VERSION.SDK_INT;

        isAndroid15OrHigher = sdkNumber >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
        isAndroid13OrHigher = sdkNumber >= Build.VERSION_CODES.TIRAMISU;
        // Each flag ORs in the flag above it, so a higher level always implies every lower one.
        isAndroid12OrHigher = isAndroid13OrHigher || sdkNumber >= Build.VERSION_CODES.S_V2 || sdkNumber >= Build.VERSION_CODES.S;
        isAndroid11OrHigher = isAndroid12OrHigher || sdkNumber >= Build.VERSION_CODES.R;
        isAndroid10OrHigher = isAndroid11OrHigher || sdkNumber >= Build.VERSION_CODES.Q;
        isAndroid8OrHigher = isAndroid10OrHigher || sdkNumber >= Build.VERSION_CODES.P || sdkNumber >= Build.VERSION_CODES.O;

        // Both of these are true on every SDK level.
        isExternalStorageSupported = true;

        isMediaStoreAvailable = true;

        // Legacy storage applies below Android 10, or below Android 12 when the app still runs in legacy mode
        isExternalStorageLegacy = !isAndroid10OrHigher || (!isAndroid12OrHigher && Environment.isExternalStorageLegacy());
    }
}
