/*
 * Offers static debug, info and error logging calls keyed by a tag; each method body is empty, so
 * every call does nothing.
 */
package com.calvoto.applogger;

public abstract class AppLogger {

    public static void logDebug(String TAG, String message) {

    }

    public static void logInfo(String TAG, String message) {

    }

    public static void logError(String TAG, String message) {

    }
}
