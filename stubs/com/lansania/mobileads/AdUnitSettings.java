// Plain stand-in for the ad mediation server's ad unit settings (not the real SDK): the adapter class and
// the server extras that each ad unit of this app gets.
package com.lansania.mobileads;

import java.util.HashMap;
import java.util.Map;

final class AdUnitSettings {

    private static final Map<String, String> ADAPTERS = new HashMap<>();
    private static final Map<String, Map<String, String>> EXTRAS = new HashMap<>();

    static {
        put("gdt_interstitial", "com.lansania.mobileads.GDTInterstitial", "codeid", "gdt-interstitial");
        put("ks_interstitial", "com.lansania.mobileads.KsInterstitial", "codeid", "1001");
        put("pangle_interstitial", "com.bytedance.ChuanshanjiaPicInterstitial", "codeid", "pangle-interstitial");
        put("gdt_reward", "com.lansania.mobileads.GDTRewardedVideo", "codeid", "gdt-reward");
        put("ks_reward", "com.lansania.mobileads.KsRewardedVideo", "codeid", "2001");
        put("pangle_reward", "com.bytedance.ChuanshanjiaRewardedVideo", "codeid", "pangle-reward", "guideRate", "1");
        put("admob_banner", "com.lansania.mobileads.GooglePlayServicesBanner",
                "adUnitID", "admob-banner", "adWidth", "320", "adHeight", "50");
    }

    private static void put(String adUnitId, String adapterClass, String... keysAndValues) {
        Map<String, String> extras = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            extras.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        ADAPTERS.put(adUnitId, adapterClass);
        EXTRAS.put(adUnitId, extras);
    }

    /** A fresh copy of the ad unit's server extras. */
    static Map<String, String> serverExtras(String adUnitId) {
        return new HashMap<>(EXTRAS.get(adUnitId));
    }

    /** Builds the adapter for the ad unit, or null for an unknown unit or a class that can't be made. */
    static Object newAdapter(String adUnitId) {
        try {
            return Class.forName(ADAPTERS.get(adUnitId)).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
