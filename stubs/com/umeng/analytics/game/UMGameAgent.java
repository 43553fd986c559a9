// Plain stand-in for Umeng's game analytics agent: each call is written to the log, nothing is sent.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Every method only logs its call and arguments through record under tag Umeng; init, onResume and
 * onPause keep no session state, unlike Umeng's agent.
 */
public class UMGameAgent {

    public static final String TAG = "Umeng";

    private static void record(String call) {
        Log.i(TAG, "UMGameAgent." + call);
    }

    public static void init(Context context) {
        record("init()");
    }

    public static void onResume(Context context) {
        record("onResume()");
    }

    public static void onPause(Context context) {
        record("onPause()");
    }

    public static void startLevel(String level) {
        record("startLevel(" + level + ")");
    }

    public static void finishLevel(String level) {
        record("finishLevel(" + level + ")");
    }

    public static void failLevel(String level) {
        record("failLevel(" + level + ")");
    }

    public static void setPlayerLevel(int level) {
        record("setPlayerLevel(" + level + ")");
    }

    public static void onProfileSignIn(String uid) {
        record("onProfileSignIn(" + uid + ")");
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent(" + eventId + ")");
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("onEvent(" + eventId + ", " + label + ")");
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record("onEvent(" + eventId + ", " + attributes + ")");
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        record("onEventValue(" + eventId + ", " + attributes + ", " + value + ")");
    }
}
