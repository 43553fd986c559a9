// Plain stand-in for the Tencent push SDK: no push service; registration answers its callback with
// a token made here; the bound account and each local notification are logged.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {
    private static final String TAG = "XGPushManager";
    private static String token = null;

    public static synchronized void registerPush(Context context, XGIOperateCallback callback) {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        Log.i(TAG, "registerPush token=" + token);
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
    }

    public static synchronized void bindAccount(Context context, String account) {
        Log.i(TAG, "bindAccount " + account);
    }

    public static synchronized void addLocalNotification(Context context, XGLocalMessage message) {
        Log.i(TAG, "addLocalNotification " + message);
    }
}
