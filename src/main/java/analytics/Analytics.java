/*
 * One shared instance, reached through get(), keeps an application context, an app key and a map
 * of named values. init and put lock that instance, so calls from different threads don't
 * interleave.
 */
package analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the SDK's common properties (app key, sdk version, advertising id ...).
 */
public class Analytics {
    private static final Analytics instance = new Analytics();
    private final Map<String, Object> properties = new HashMap<>();
    private Context context = null;
    private String appKey = null;

    public static Analytics get() {
        return instance;
    }

    public synchronized void init(Context context, String appKey) {
        // Keeps the application context rather than the one passed in, so an activity given here
        // is not held after it ends.
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    /**
     * A repeated name replaces the earlier value.
     */
    public synchronized void put(String name, Object value) {
        properties.put(name, value);
    }
}
