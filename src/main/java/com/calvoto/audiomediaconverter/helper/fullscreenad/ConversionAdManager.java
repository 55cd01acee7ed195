/*
 * Reads two success counters from the app's shared preferences, logs each read at debug level, and
 * answers threshold questions about them. A missing key counts as 0, so every check starts out
 * false.
 */
package com.calvoto.audiomediaconverter.helper.fullscreenad;

import com.calvoto.applogger.AppLogger;
import com.calvoto.audiomediaconverter.helper.PrefUtils;

public abstract class ConversionAdManager {

    /**
     * True only when the count is exactly 2, so it turns false again at 3;
     * isEditTagsSuccessCountAboveTwo covers 3 and up.
     */
    public static boolean isEditTagsSuccessCountTwo() {
        return getEditTagsSuccessCount() == 2;
    }

    public static boolean isConvertSuccessCountTwo() {
        return getConvertSuccessCount() == 2;

    }
    private static int getEditTagsSuccessCount() {
        // Each public check reads the preference again, so it sees the value as currently stored
        // rather than a cached one.
        int pref_edit_tags_success_count = PrefUtils.getPref().getInt("pref_edit_tags_success_count", 0);
        AppLogger.logDebug("EditTagsSuccessCount", pref_edit_tags_success_count + "");
        return pref_edit_tags_success_count;
    }
    private static int getConvertSuccessCount() {
        int perf_thank_you_batch_success_count = PrefUtils.getPref().getInt("perf_thank_you_batch_success_count", 0);
        AppLogger.logDebug("ConvertSuccessCount", perf_thank_you_batch_success_count + "");
        return perf_thank_you_batch_success_count;
    }

    public static boolean isEditTagsSuccessCountAboveTwo() {
        return getEditTagsSuccessCount() > 2;
    }

    /**
     * Unlike isConvertSuccessCountTwo, this stays true at 3, 4 and every higher count.
     */
    public static boolean isConvertSuccessCountAtLeastTwo() {
        return getConvertSuccessCount() >= 2;
    }

}
