// Plain stand-in for the ad mediation SDK's interstitial host (not the real SDK): sets up the ad unit's network,
// loads the adapter class and server extras that AdUnitSettings gives for the unit, keeps whether it has an ad,
// and shows it.
package com.lansania.mobileads;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

public class LansaNiaInterstitial implements CustomEventInterstitial.CustomEventInterstitialListener {

    private static final String TAG = "LansaNia";

    private final Activity activity;
    private final String adUnitId;
    private CustomEventInterstitial adapter;
    private boolean ready;

    public LansaNiaInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /** Drops the previous adapter and asks a new one for an ad. */
    public void load() {
        if (adapter != null) {
            adapter.onInvalidate();
        }
        ready = false;
        adapter = (CustomEventInterstitial) AdUnitSettings.newAdapter(adUnitId);
        if (adapter == null) {
            onInterstitialFailed(LansaNiaErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        try {
            AdUnitSettings.initializeNetwork(activity, adUnitId);
            adapter.loadInterstitial(activity, this, new HashMap<>(), AdUnitSettings.serverExtras(adUnitId));
        } catch (Exception e) {
            onInterstitialFailed(LansaNiaErrorCode.INTERNAL_ERROR);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows the loaded ad once; does nothing when none is ready. */
    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        adapter.showActivity = activity;
        adapter.showInterstitial();
    }

    @Override
    public void onInterstitialLoaded() {
        Log.i(TAG, adUnitId + " interstitial loaded");
        ready = true;
    }

    @Override
    public void onInterstitialFailed(LansaNiaErrorCode errorCode) {
        Log.i(TAG, adUnitId + " interstitial failed: " + errorCode);
        ready = false;
    }

    @Override
    public void onInterstitialShown() {
        Log.i(TAG, adUnitId + " interstitial shown");
    }

    @Override
    public void onInterstitialClicked() {
        Log.i(TAG, adUnitId + " interstitial clicked");
    }

    @Override
    public void onInterstitialDismissed() {
        Log.i(TAG, adUnitId + " interstitial dismissed");
    }
}
