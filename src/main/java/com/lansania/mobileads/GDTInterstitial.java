/*
 * Adapts a GDT unified interstitial to the CustomEventInterstitial contract. loadInterstitial
 * checks the context and the "codeid" server extra, builds a fresh UnifiedInterstitialAD through
 * getIAD, applies video options and starts the load. The listener built in getListener forwards
 * the SDK's callbacks to the caller's listener as loaded, failed, shown, clicked and dismissed,
 * and onADReceive also sets adLoaded so that showInterstitial will act. The handler and
 * mLansaNiaListener fields are static, so all instances share them and each load replaces them.
 */
package com.lansania.mobileads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lansania.common.logging.LansaNiaLog;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import static com.lansania.common.logging.LansaNiaLog.AdapterLogEvent.LOAD_FAILED;
import static com.lansania.mobileads.LansaNiaErrorCode.ADAPTER_CONFIGURATION_ERROR;
import static com.lansania.mobileads.LansaNiaErrorCode.INTERNAL_ERROR;
import static com.lansania.mobileads.LansaNiaErrorCode.UNSPECIFIED;

public class GDTInterstitial extends CustomEventInterstitial {

    /**
     * Set in onADReceive and cleared for each new ad. Until then showInterstitial ignores show
     * requests.
     */
    private boolean adLoaded;

    private UnifiedInterstitialAD iad;

    private static final String AD_UNIT_ID_KEY = "codeid";

    private static Handler handler;

    private static CustomEventInterstitial.CustomEventInterstitialListener mLansaNiaListener;

    /**
     * Closes and then destroys any earlier ad before building a new one, so each instance holds a
     * single SDK object; for example, a second load on the same instance first releases the ad
     * from the first load. Returns null when GDTAdapterConfiguration has no app id, because iad
     * was cleared just above.
     */
    private UnifiedInterstitialAD getIAD(Activity act, String adUnitId, CustomEventInterstitialListener customEventInterstitialListener)
    {
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        // A new ad is not loaded until its own onADReceive.
        adLoaded = false;

        String appId = GDTAdapterConfiguration.getApp_ID();

        if (appId != null && appId.length() > 0) {

            iad = new UnifiedInterstitialAD(act, appId, adUnitId, getListener(customEventInterstitialListener));
        }
        else {
            Log.e("LManager", "GDT-UnifiedInterstitialAD-APP_ID--is null");
        }

        return iad;
    }

    /**
     * The returned listener captures the caller's listener, so events from this ad go to the
     * listener of the load that created it, not to the static mLansaNiaListener.
     */
    private UnifiedInterstitialADListener getListener(CustomEventInterstitialListener customEventInterstitialListener)
    {
        return new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.e("LManager", "GDT---onADReceive");
                adLoaded = true;
                customEventInterstitialListener.onInterstitialLoaded();
            }

            @Override
            public void onVideoCached() {

            }

            // A no-fill or load error reaches the caller as UNSPECIFIED with a fixed message; the
            // SDK's own code and message appear only in the log.
            @Override
            public void onNoAD(AdError error) {
                Log.e("LManager", "GDTInterstitial---onNoAD"
                        + "---errorCode:" + error.getErrorCode() + "---msg:" + error.getErrorMsg());

                LansaNiaErrorCode lansaNiaErrorCode = UNSPECIFIED;
                lansaNiaErrorCode.modifyMessage("GDT-onAdLoadFail");
                customEventInterstitialListener.onInterstitialFailed(lansaNiaErrorCode);
            }

            // Opening is what the caller sees as the interstitial being shown; caching, exposure
            // and leaving the app are not forwarded.
            @Override
            public void onADOpened() {
                customEventInterstitialListener.onInterstitialShown();
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
                customEventInterstitialListener.onInterstitialClicked();
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                customEventInterstitialListener.onInterstitialDismissed();
            }
        };
    }

    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mLansaNiaListener = customEventInterstitialListener;
        // The handler is created before any check because the non-Activity failure below posts
        // through it; if this line came after that branch, handler would still be null on a first
        // load.
        handler = new Handler(Looper.getMainLooper());

        // getIAD takes an Activity, so any other Context fails with INTERNAL_ERROR, delivered
        // later on the main thread rather than inside this call.
        if (!(context instanceof Activity)) {
            sendMoPubInterstitialFailed(INTERNAL_ERROR, customEventInterstitialListener);
            return;
        }

        // The remaining failures are reported synchronously, and each of them ends the load before
        // loadAD is called: an empty map, a missing or empty "codeid", or an absent app id.
        if (serverExtras.size() == 0) {
            Log.e("LManager", "GDT--loadWithSdkInitialized--Error-1--null serverExtras");

            customEventInterstitialListener.onInterstitialFailed(INTERNAL_ERROR);
            return;
        }

        if (serverExtras.containsKey(AD_UNIT_ID_KEY)) {
            final String adUnitId = serverExtras.get(AD_UNIT_ID_KEY);

            if (adUnitId == null || adUnitId.length() == 0) {
                Log.e("LManager", "GDT--loadWithSdkInitialized--Error-0 adUnitID is null");
                customEventInterstitialListener.onInterstitialFailed(INTERNAL_ERROR);
                return;
            }

            iad = getIAD((Activity)context, adUnitId, customEventInterstitialListener);
            // No ad without the GDT app id: the load fails.
            if (iad == null) {
                customEventInterstitialListener.onInterstitialFailed(ADAPTER_CONFIGURATION_ERROR);
                return;
            }
            // Must follow getIAD and its null check, since setVideoOption writes to iad.
            setVideoOption();
            iad.loadAD();
        }
        else {
            Log.e("LManager", "GDT--loadWithSdkInitialized--Error-2--serverExtras not contain adUnitID");
            // mLansaNiaListener was set to this call's listener at the start of the method, so
            // this reaches the same listener as the other failure branches.
            if (mLansaNiaListener != null)
                mLansaNiaListener.onInterstitialFailed(INTERNAL_ERROR);
        }
    }

    /**
     * Turns off muted autoplay and passes play policy 1 to the current iad, which must already be
     * non-null.
     */
    private void setVideoOption() {
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(false)
                .build();
        iad.setVideoOption(videoOption);
        iad.setVideoPlayPolicy(1);
    }

    /**
     * A show request before onADReceive, or after onInvalidate, is dropped without any callback to
     * the listener.
     */
    @Override
    protected void showInterstitial() {
        if (iad != null && adLoaded) {
            iad.show();
        }
    }

    /**
     * adLoaded keeps its value here, but the null iad is enough to make showInterstitial ignore
     * later requests.
     */
    @Override
    protected void onInvalidate() {
        if (iad != null) {
            iad.destroy();
        }
        iad = null;
    }

    /**
     * Logs LOAD_FAILED and notifies the listener on the main looper; it depends on
     * loadInterstitial having created handler first.
     */
    private void sendMoPubInterstitialFailed(final LansaNiaErrorCode errorCode,
                                             final CustomEventInterstitialListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LansaNiaLog.log(LOAD_FAILED, errorCode.getIntCode(), errorCode);

                if (listener != null) {
                    listener.onInterstitialFailed(errorCode);
                }
            }
        });
    }
}
