/*
 * Static debug, info and warning calls take a tag and message; each method body is empty, so calls
 * do nothing.
 */
package com.calvoto.audiomediaconverter.logger;

public abstract class Logger {
    public static void logDebug(String tag, String message) {
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logWarning(String tag, String message) {
    }
}
