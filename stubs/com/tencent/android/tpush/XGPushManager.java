// Plain stand-in for the Tencent push SDK: no push service; registration answers its callback with
// a token made here, the bound account and each local notification are recorded and logged.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class XGPushManager {
    private static final String TAG = "XGPushManager";
    private static String token = null;
    private static String account = null;
    private static final List<XGLocalMessage> localMessages = new ArrayList<>();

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
        XGPushManager.account = account;
        Log.i(TAG, "bindAccount " + account);
    }

    public static synchronized void addLocalNotification(Context context, XGLocalMessage message) {
        localMessages.add(message);
        Log.i(TAG, "addLocalNotification " + message);
    }

    public static synchronized String getBoundAccount() {
        return account;
    }

    public static synchronized List<XGLocalMessage> getLocalMessages() {
        return new ArrayList<>(localMessages);
    }
}
