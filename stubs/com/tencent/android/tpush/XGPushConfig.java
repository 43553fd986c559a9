// Plain stand-in for the Tencent push SDK's settings: keeps the switches it is given.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static boolean fcmPush = false;
    static boolean debug = false;

    public static void enableFcmPush(Context context, boolean enable) {
        fcmPush = enable;
    }

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }
}
