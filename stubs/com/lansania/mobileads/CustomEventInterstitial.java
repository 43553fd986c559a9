// Plain stand-in for the ad mediation SDK's interstitial adapter base class (not the real SDK).
package com.lansania.mobileads;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public abstract class CustomEventInterstitial {

    /** Set by LansaNiaInterstitial just before showInterstitial. */
    Activity showActivity;

    protected abstract void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener,
                                             Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void showInterstitial();

    protected abstract void onInvalidate();

    /** The activity the host shows the ad in. */
    public Activity getShowActivity() {
        return showActivity;
    }

    public interface CustomEventInterstitialListener {
        void onInterstitialLoaded();

        void onInterstitialFailed(LansaNiaErrorCode errorCode);

        void onInterstitialShown();

        void onInterstitialClicked();

        void onInterstitialDismissed();
    }
}
