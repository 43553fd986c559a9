// Stand-in for the maker's log-collector client: a plain replacement that sends nothing. Once
// init has run it records each event with its attributes in memory (see getEvents) and in
// android.util.Log; before init, events are dropped and the drop is logged.
package com.base.log;

import android.content.Context;
import android.util.Log;

import com.base.log.config.JMConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JMData {
    private static final String TAG = "JMData";

    public static class Event {
        public final String name;
        public final Map<String, Object> attributes;

        Event(String name, Map<String, Object> attributes) {
            this.name = name;
            this.attributes = attributes;
        }

        @Override
        public String toString() {
            return name + " " + attributes;
        }
    }

    private static volatile JMConfiguration configuration;
    private static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    public static void init(Context context, JMConfiguration config) {
        configuration = config;
        Log.i(TAG, "init " + config);
    }

    public static void onEvent(String name, Map<String, ?> attributes) {
        if (configuration == null) {
            Log.w(TAG, "not initialised, event dropped: " + name);
            return;
        }
        Event event = new Event(name, attributes == null
                ? new HashMap<String, Object>() : new HashMap<String, Object>(attributes));
        events.add(event);
        Log.i(TAG, "event " + event);
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    /**
     * The events recorded since init, oldest first (the live list, so a test may clear it).
     */
    public static List<Event> getEvents() {
        return events;
    }
}
