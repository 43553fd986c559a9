// Stand-in for the maker's log-collector client: a plain replacement that sends nothing. Once
// init has run it records each event with its attributes in android.util.Log; before init,
// events are dropped and the drop is logged.
package com.base.log;

import android.content.Context;
import android.util.Log;

import com.base.log.config.JMConfiguration;

import java.util.HashMap;
import java.util.Map;

public class JMData {
    private static final String TAG = "JMData";

    private static volatile JMConfiguration configuration;

    public static void init(Context context, JMConfiguration config) {
        configuration = config;
        Log.i(TAG, "init " + config);
    }

    public static void onEvent(String name, Map<String, ?> attributes) {
        if (configuration == null) {
            Log.w(TAG, "not initialised, event dropped: " + name);
            return;
        }
        Log.i(TAG, "event " + name + " " + (attributes == null ? new HashMap<String, Object>() : attributes));
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }
}
