// Plain stand-in for the ad mediation SDK's adapter log (not the real SDK): writes each event to the Android log.
package com.lansania.common.logging;

import android.util.Log;

import java.util.Arrays;

public class LansaNiaLog {

    private static final String TAG = "LansaNia";

    public enum AdapterLogEvent {
        LOAD_ATTEMPTED, LOAD_SUCCESS, LOAD_FAILED, SHOW_ATTEMPTED, SHOW_SUCCESS, CLICKED, CUSTOM_WITH_THROWABLE
    }

    public static void log(AdapterLogEvent event, Object... args) {
        Log.i(TAG, event + " " + Arrays.toString(args));
    }

    public static void log(String adUnitId, AdapterLogEvent event, Object... args) {
        Log.i(TAG, event + " " + adUnitId + " " + Arrays.toString(args));
    }
}
