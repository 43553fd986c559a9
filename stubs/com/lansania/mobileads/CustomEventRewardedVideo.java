// Plain stand-in for the ad mediation SDK's rewarded video adapter base class (not the real SDK).
package com.lansania.mobileads;

import android.app.Activity;

import com.lansania.common.LifecycleListener;

import java.util.Map;

public abstract class CustomEventRewardedVideo {

    /** Set by LansaNiaRewardedVideoManager just before showVideo. */
    Activity showActivity;

    protected abstract boolean hasVideoAvailable();

    protected abstract void showVideo();

    protected abstract boolean checkAndInitializeSdk(Activity activity, Map<String, Object> localExtras,
                                                     Map<String, String> serverExtras) throws Exception;

    protected abstract void loadWithSdkInitialized(Activity activity, Map<String, Object> localExtras,
                                                   Map<String, String> serverExtras) throws Exception;

    protected abstract void onInvalidate();

    protected abstract String getAdNetworkId();

    protected abstract LifecycleListener getLifecycleListener();

    /** The activity the host shows the video in. */
    public Activity getShowActivity() {
        return showActivity;
    }
}
