package com.calvoto.audiomediaconverter.helper;

public abstract class TimeHelper {

    /**
     * value limited to the range min..max.
     */
    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(max, value));
    }
}
