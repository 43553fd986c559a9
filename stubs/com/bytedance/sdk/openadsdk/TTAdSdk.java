// Plain stand-in for the Pangle ad network's SDK entry (not the real SDK): init starts it for an app.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager adManager = new TTAdManager();

    /** The stand-in has nothing to start. */
    public static void init(Context context, String appId, String appName) {
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
