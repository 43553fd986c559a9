// Plain stand-in for the ad mediation SDK's rewarded video manager (not the real SDK). loadVideo does the host's
// part for an ad unit: the adapter class and server extras from AdUnitSettings, the set-up of the unit's network
// (AdUnitSettings.initializeNetwork), checkAndInitializeSdk, then
// loadWithSdkInitialized, in the app's current activity (AppSession.activity: the SDK is handed none here).
// An adapter's events go, under the ad unit last loaded through that adapter class, to the listener set by
// setVideoListener. showVideo is here so that a run or a test can show a loaded video.
package com.lansania.mobileads;

import android.app.Activity;

import app.session.AppSession;

import com.lansania.common.LansaNiaReward;
import com.lansania.common.MediationSettings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LansaNiaRewardedVideoManager {

    private static LansaNiaRewardedVideoListener videoListener;
    private static final Map<Class<?>, String> adUnitByAdapter = new HashMap<>();
    private static final Map<String, CustomEventRewardedVideo> adapterByAdUnit = new HashMap<>();

    public static class RequestParameters {
    }

    public static void setVideoListener(LansaNiaRewardedVideoListener listener) {
        videoListener = listener;
    }

    public static void loadVideo(String adUnitId, RequestParameters parameters, MediationSettings... mediationSettings) {
        CustomEventRewardedVideo old = adapterByAdUnit.remove(adUnitId);
        if (old != null) {
            old.onInvalidate();
        }
        Activity activity = AppSession.activity;
        CustomEventRewardedVideo adapter = (CustomEventRewardedVideo) AdUnitSettings.newAdapter(adUnitId);
        if (adapter == null || activity == null) {
            if (videoListener != null) {
                videoListener.onRewardedVideoLoadFailure(adUnitId, LansaNiaErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
            return;
        }
        adUnitByAdapter.put(adapter.getClass(), adUnitId);
        adapterByAdUnit.put(adUnitId, adapter);
        Map<String, Object> localExtras = new HashMap<>();
        Map<String, String> serverExtras = AdUnitSettings.serverExtras(adUnitId);
        try {
            AdUnitSettings.initializeNetwork(activity, adUnitId);
            if (adapter.checkAndInitializeSdk(activity, localExtras, serverExtras)) {
                adapter.loadWithSdkInitialized(activity, localExtras, serverExtras);
            }
        } catch (Exception e) {
            onRewardedVideoLoadFailure(adapter.getClass(), adapter.getAdNetworkId(), LansaNiaErrorCode.INTERNAL_ERROR);
        }
    }

    /** Shows the ad unit's loaded video in the app's current activity; false when none is available. */
    public static boolean showVideo(String adUnitId) {
        CustomEventRewardedVideo adapter = adapterByAdUnit.get(adUnitId);
        if (adapter == null || !adapter.hasVideoAvailable()) {
            return false;
        }
        adapter.showActivity = AppSession.activity;
        adapter.showVideo();
        return true;
    }

    public static void onRewardedVideoLoadSuccess(Class<?> adapterClass, String networkId) {
        if (videoListener != null) videoListener.onRewardedVideoLoadSuccess(adUnitByAdapter.get(adapterClass));
    }

    public static void onRewardedVideoLoadFailure(Class<?> adapterClass, String networkId, LansaNiaErrorCode errorCode) {
        if (videoListener != null) videoListener.onRewardedVideoLoadFailure(adUnitByAdapter.get(adapterClass), errorCode);
    }

    public static void onRewardedVideoStarted(Class<?> adapterClass, String networkId) {
        if (videoListener != null) videoListener.onRewardedVideoStarted(adUnitByAdapter.get(adapterClass));
    }

    public static void onRewardedVideoPlaybackError(Class<?> adapterClass, String networkId, LansaNiaErrorCode errorCode) {
        if (videoListener != null) videoListener.onRewardedVideoPlaybackError(adUnitByAdapter.get(adapterClass), errorCode);
    }

    public static void onRewardedVideoClicked(Class<?> adapterClass, String networkId) {
        if (videoListener != null) videoListener.onRewardedVideoClicked(adUnitByAdapter.get(adapterClass));
    }

    public static void onRewardedVideoClosed(Class<?> adapterClass, String networkId) {
        if (videoListener != null) videoListener.onRewardedVideoClosed(adUnitByAdapter.get(adapterClass));
    }

    public static void onRewardedVideoCompleted(Class<?> adapterClass, String networkId, LansaNiaReward reward) {
        if (videoListener != null) {
            videoListener.onRewardedVideoCompleted(Collections.singleton(adUnitByAdapter.get(adapterClass)), reward);
        }
    }
}
