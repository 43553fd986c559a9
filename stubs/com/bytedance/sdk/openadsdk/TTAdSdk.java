// Plain stand-in for the Pangle ad network's SDK entry (not the real SDK): init starts it for an app.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager adManager = new TTAdManager();

    public static void init(Context context, String appId, String appName) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
