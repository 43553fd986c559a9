package com.branelin.sdk.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the SDK's settings from the app's manifest: the meta-data entries of its application
 * element. They are read on each call, so a changed value counts at once.
 */
public class SDKConfigManager {

    public enum ConfigName {
        KEY_DISTRIBUTOR("sdk_distributor"),
        KEY_ENABLE_START_PUSH("sdk_enable_start_push"),
        KEY_DISABLE_PURCHASE("sdk_disable_purchase");

        private final String key;

        ConfigName(String key) {
            this.key = key;
        }
    }

    /**
     * The setting as text, or null when it is not set.
     */
    public static String getValue(ConfigName name, Context context) {
        Object value = read(name, context);
        return value == null ? null : String.valueOf(value);
    }

    public static String getString(ConfigName name, Context context, String defaultValue) {
        String value = getValue(name, context);
        return value == null ? defaultValue : value;
    }

    public static boolean getBoolean(ConfigName name, boolean defaultValue, Context context) {
        Object value = read(name, context);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        return defaultValue;
    }

    private static Object read(ConfigName name, Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.get(name.key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
