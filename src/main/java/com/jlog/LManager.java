package com.jlog;

import android.util.Log;

/**
 * The ad code's log, under the tag the adapters write to.
 */
public class LManager {

    private static final String TAG = "LManager";

    public static void elog(String msg) {
        Log.e(TAG, msg);
    }

    public static void ilog(String msg) {
        Log.i(TAG, msg);
    }
}
