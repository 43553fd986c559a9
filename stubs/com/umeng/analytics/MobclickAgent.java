// Plain stand-in for Umeng's analytics agent: an error report is written to the log, nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void reportError(Context context, String error) {
        Log.i("Umeng", "MobclickAgent.reportError(" + error + ")");
    }
}
