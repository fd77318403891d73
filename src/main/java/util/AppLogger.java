/*
 * Writes messages to logcat under the tag AppLogger; log and debug both use the debug level.
 */
package util;

import android.util.Log;

public class AppLogger {
    private static final String TAG = "AppLogger";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }
}
