/*
 * Wraps one private preferences file with typed getters and setters. Every write goes through
 * apply, which updates the in-memory values at once and saves to disk in the background.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's values, kept in one preferences file.
 */
public class PrefsUtils {

    private static final String PREFS_NAME = "sdk_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns null when the key is absent, which UserIdentity handles like an empty value by
     * making and storing a new puid.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
