/*
 * Wraps android.util.Log so that every call is dropped unless the private DEBUG flag is true. The
 * flag starts false and no method here sets it.
 */
package app.util;

import codec.StringDecoder;

import android.util.Log;

public class Logger {

    /**
     * Used only by the single-argument v and i overloads. The single-argument d and e pass an
     * empty tag, and the other overloads pass the caller's tag.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Checked on every call before anything reaches Log. Callers still pay the cost of building
     * the message string.
     */
    private static boolean DEBUG = false;

    public static void v(String message) {
        if (DEBUG) {
            Log.v(TAG, message);
        }
    }

    public static void v(String tag, String message) {
        if (DEBUG) {
            Log.v(tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void d(String message) {
        if (DEBUG) {
            Log.d("", message);
        }
    }

    public static void i(String message) {
        if (DEBUG) {
            Log.i(TAG, message);
        }
    }

    public static void e(String message) {
        if (DEBUG) {
            Log.e("", message);
        }
    }

    public static void e(String tag, String message) {
        if (DEBUG) {
            Log.e(tag, message);
        }
    }
}
