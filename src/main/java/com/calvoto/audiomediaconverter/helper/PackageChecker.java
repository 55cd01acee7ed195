package com.calvoto.audiomediaconverter.helper;

import android.content.Context;
import android.content.pm.PackageManager;

public abstract class PackageChecker {

    /**
     * True when an app with this package name is installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
