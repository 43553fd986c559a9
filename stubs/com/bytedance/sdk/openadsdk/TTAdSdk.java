// Plain stand-in for the Pangle ad network's SDK entry (not the real SDK): init has nothing to start and does
// nothing; getAdManager hands out the one ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager adManager = new TTAdManager();

    public static void init(Context context, String appId, String appName) {
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
