package com.jlog;

import android.content.Context;

import app.session.AppSession;

import com.bytedance.ResourceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps the game's entry ids to ad units. The units of each type are read from the ad settings
 * file that ships with the app (res/raw/ad_settings.json). A unit serves one entry at a time, so
 * its events can be mapped back to that entry until the mapping is removed.
 */
public class AdConfigManager {

    private static JSONObject settings;

    /**
     * Ad unit -> the entry that asked for it.
     */
    private static final Map<String, String> entryByAdunit = new HashMap<>();

    /**
     * Gives the first unit of the type that no other entry holds, and remembers that the entry
     * asked for it. Null when every unit is held or the settings can't be read.
     */
    public static synchronized String getSuitableAdunit(String entry, String type) {
        try {
            JSONArray units = getSettings().optJSONArray(type);
            for (int i = 0; units != null && i < units.length(); i++) {
                String unit = units.getString(i);
                String holder = entryByAdunit.get(unit);
                if (holder == null || holder.equals(entry)) {
                    entryByAdunit.put(unit, entry);
                    return unit;
                }
            }
            LManager.elog("AdConfigManager---no free adunit of type " + type + " for " + entry);
        } catch (Exception e) {
            LManager.elog("AdConfigManager---ad settings not read: " + e);
        }
        return null;
    }

    public static synchronized String getEntryAdunit(String adUnit) {
        return entryByAdunit.get(adUnit);
    }

    public static synchronized void removeEntryAdunit(String adUnit) {
        entryByAdunit.remove(adUnit);
    }

    private static JSONObject getSettings() throws Exception {
        if (settings == null) {
            Context context = AppSession.activity;
            int id = ResourceUtil.getIdByReflection(context, "raw", "ad_settings");
            try (InputStream in = context.getResources().openRawResource(id)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                settings = new JSONObject(out.toString("UTF-8"));
            }
        }
        return settings;
    }
}
