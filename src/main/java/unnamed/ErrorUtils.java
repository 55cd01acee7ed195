package unnamed;

import android.util.Log;

/**
 * Logs an error message; callers go on with their fallback (null, 0) after the call.
 */
public abstract class ErrorUtils {
    public static void logError(String message) {
        Log.e("ErrorUtils", message);
    }
}
