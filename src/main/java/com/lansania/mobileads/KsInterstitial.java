/*
 * Loads and shows a Ks full-screen video ad as a mediation interstitial. loadInterstitial
 * validates the context and the "codeid" server extra, makes sure the shared Ks request manager
 * exists and requests an ad. On success it keeps the first ad and relays that ad's interaction
 * events to the interstitial listener. showInterstitial must follow a successful load and uses the
 * Activity saved during loading, and onInvalidate discards the ad.
 */
package com.lansania.mobileads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import com.lansania.common.logging.LansaNiaLog;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFullScreenVideoAd;
import com.kwad.sdk.protocol.model.AdScene;

import java.util.List;
import java.util.Map;

/**
 * LansaNia Interstitial Ads 插屏广告
 * Ks Full Screen Video Ads 全屏视频广告
 */
public class KsInterstitial extends CustomEventInterstitial {

    private Activity activity;
    private KsFullScreenVideoAd mFullScreenVideoAd;
    /**
     * Static and recreated on every load; sendMoPubInterstitialFailed depends on it, so it is
     * assigned before any check that can fail.
     */
    private static Handler handler = null;


    @Override
    protected void loadInterstitial(Context context, final CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {

        handler = new Handler(Looper.getMainLooper());
        // A non-Activity context fails asynchronously through the main-thread handler, while the
        // later checks below call the listener directly.
        if (!(context instanceof Activity)){
            sendMoPubInterstitialFailed(LansaNiaErrorCode.INTERNAL_ERROR, customEventInterstitialListener);
            return;
        }
        activity = (Activity) context;

        if(null == serverExtras || serverExtras.size() == 0){
            Log.e("LManager","Tiktok--loadInterstitial--Error-1--null serverExtras");
            customEventInterstitialListener.onInterstitialFailed(LansaNiaErrorCode.INTERNAL_ERROR);
            return;
        }

        if (!serverExtras.containsKey("codeid")){
            Log.e("LManager","Tiktok--loadInterstitial--Error-2--serverExtras not contain codeid");
            customEventInterstitialListener.onInterstitialFailed(LansaNiaErrorCode.INTERNAL_ERROR);
            return;
        }
        String codeId = serverExtras.get("codeid");
        // Requires a non-empty "codeid"; it must also parse as a long for the AdScene below, since
        // Long.valueOf throws otherwise and nothing in this method catches it.
        if (codeId == null || codeId.length() == 0){
            Log.e("LManager","Tiktok--loadInterstitial--Error-0 codeid is null");
            customEventInterstitialListener.onInterstitialFailed(LansaNiaErrorCode.INTERNAL_ERROR);
            return;
        }


        // Lazily initializes the SDK if initializeNetwork has not run, so the request manager used
        // next is set.
        if (KsAdapterConfiguration.adRequestManager == null){
            KsAdapterConfiguration.initSdk(context);
        }
        AdScene adScene = new AdScene(Long.valueOf(codeId));
        KsAdapterConfiguration.adRequestManager.loadFullScreenVideoAd(adScene, new IAdRequestManager.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                Log.e("LManager","KsInterstitial----onError："+ code + " msg:" + msg);
                LansaNiaErrorCode errorCode = LansaNiaErrorCode.UNSPECIFIED;
                errorCode.modifyMessage("KsInterstitialLoadFail："+msg+" errorCode："+code);
                // The SDK error code and message are folded into the failure text; the error type
                // on this path is UNSPECIFIED.
                customEventInterstitialListener.onInterstitialFailed(errorCode);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {

                // A null or empty list counts as a load failure.
                if (null == list || list.size() <= 0) {
                    Log.e("LManager","KsInterstitial----onFullScreenVideoAdLoad---list is null");
                    LansaNiaErrorCode errorCode = LansaNiaErrorCode.UNSPECIFIED;
                    errorCode.modifyMessage("KsInterstitialLoadFail----onFullScreenVideoAdLoad---list is null");
                    customEventInterstitialListener.onInterstitialFailed(errorCode);
                    return;
                }
                // Loaded is reported first, and then only the first ad of the list is kept; any
                // others are ignored.
                customEventInterstitialListener.onInterstitialLoaded();
                mFullScreenVideoAd = list.get(0);

                // Maps SDK events to interstitial events: click to clicked, page dismiss to
                // dismissed, play start to shown and play error to failed; play end and skip are
                // not forwarded.
                mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        customEventInterstitialListener.onInterstitialClicked();
                    }

                    @Override
                    public void onPageDismiss() {
                        customEventInterstitialListener.onInterstitialDismissed();
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        Log.e("LManager","KsInterstitial----onVideoPlayError---code:" + code + "---extra:" + extra);
                        LansaNiaErrorCode errorCode = LansaNiaErrorCode.VIDEO_PLAYBACK_ERROR;
                        errorCode.modifyMessage("code:" + code + "---extra:" + extra);
                        customEventInterstitialListener.onInterstitialFailed(errorCode);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        customEventInterstitialListener.onInterstitialShown();
                    }

                    @Override
                    public void onVideoPlayEnd() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
            }
        });
    }

    @Override
    protected void showInterstitial() {
        // Does nothing unless an ad is loaded, not invalidated and reported enabled by the SDK; no
        // show failure is signalled in that case.
        if (mFullScreenVideoAd != null && mFullScreenVideoAd.isAdEnable()) {
            mFullScreenVideoAd.showFullScreenVideoAd(activity, null);
        }
    }


    @Override
    protected void onInvalidate() {
        mFullScreenVideoAd = null;
    }


    /**
     * Posts to the main looper, so the failure is logged and delivered after loadInterstitial has
     * returned; a null listener is skipped.
     */
    private void sendMoPubInterstitialFailed(final LansaNiaErrorCode errorCode, final CustomEventInterstitialListener listener){
        handler.post(new Runnable() {
            @Override
            public void run() {
                LansaNiaLog.log(
                        LansaNiaLog.AdapterLogEvent.LOAD_FAILED, errorCode.getIntCode(), errorCode);
                if(listener != null) listener.onInterstitialFailed(errorCode);
            }
        });
    }

}
