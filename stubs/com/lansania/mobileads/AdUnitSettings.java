// Plain stand-in for the ad mediation server's ad unit settings (not the real SDK): the adapter class and
// the server extras that each ad unit of this app gets, and the configuration of each unit's ad network, which
// initializeNetwork hands to that network's adapter configuration before the network's first load.
package com.lansania.mobileads;

import android.app.Activity;
import android.util.Log;

import com.lansania.common.BaseAdapterConfiguration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class AdUnitSettings {

    private static final String KS = "com.lansania.mobileads.KsAdapterConfiguration";
    private static final String GDT = "com.lansania.mobileads.GDTAdapterConfiguration";
    private static final String PANGLE = "com.bytedance.ChuanshanjiaAdapterConfiguration";

    private static final Map<String, String> ADAPTERS = new HashMap<>();
    private static final Map<String, String> NETWORKS = new HashMap<>();
    private static final Map<String, Map<String, String>> EXTRAS = new HashMap<>();
    private static final Map<String, Map<String, String>> CONFIGURATIONS = new HashMap<>();
    private static final Set<String> initializedNetworks = new HashSet<>();

    static {
        CONFIGURATIONS.put(KS, pairs("appid", "ks-app"));
        CONFIGURATIONS.put(GDT, pairs("appid", "gdt-app"));
        CONFIGURATIONS.put(PANGLE, pairs("appid", "pangle-app", "appname", "Mine"));
        put("gdt_interstitial", "com.lansania.mobileads.GDTInterstitial", GDT, "codeid", "gdt-interstitial");
        put("ks_interstitial", "com.lansania.mobileads.KsInterstitial", KS, "codeid", "1001");
        put("pangle_interstitial", "com.bytedance.ChuanshanjiaPicInterstitial", PANGLE, "codeid", "pangle-interstitial");
        put("gdt_reward", "com.lansania.mobileads.GDTRewardedVideo", GDT, "codeid", "gdt-reward");
        put("ks_reward", "com.lansania.mobileads.KsRewardedVideo", KS, "codeid", "2001");
        put("pangle_reward", "com.bytedance.ChuanshanjiaRewardedVideo", PANGLE, "codeid", "pangle-reward", "guideRate", "1");
        put("admob_banner", "com.lansania.mobileads.GooglePlayServicesBanner", null,
                "adUnitID", "admob-banner", "adWidth", "320", "adHeight", "50");
    }

    private static Map<String, String> pairs(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static void put(String adUnitId, String adapterClass, String network, String... keysAndValues) {
        ADAPTERS.put(adUnitId, adapterClass);
        NETWORKS.put(adUnitId, network);
        EXTRAS.put(adUnitId, pairs(keysAndValues));
    }

    /** A fresh copy of the ad unit's server extras. */
    static Map<String, String> serverExtras(String adUnitId) {
        return new HashMap<>(EXTRAS.get(adUnitId));
    }

    /** Builds the adapter for the ad unit, or null for an unknown unit or a class that can't be made. */
    static Object newAdapter(String adUnitId) {
        return newInstance(ADAPTERS.get(adUnitId));
    }

    /** Sets up the ad unit's network with its configuration, once per network; the result is logged. */
    static void initializeNetwork(Activity activity, String adUnitId) {
        String network = NETWORKS.get(adUnitId);
        if (network == null || !initializedNetworks.add(network)) {
            return;
        }
        BaseAdapterConfiguration configuration = (BaseAdapterConfiguration) newInstance(network);
        if (configuration != null) {
            configuration.initializeNetwork(activity, new HashMap<>(CONFIGURATIONS.get(network)),
                    (clazz, errorCode) -> Log.i("LansaNia", clazz.getSimpleName() + " set up: " + errorCode));
        }
    }

    private static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
