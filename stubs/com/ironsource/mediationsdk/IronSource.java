// Plain stand-in for the IronSource ad SDK: the activity's lifecycle calls are accepted and do nothing.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
