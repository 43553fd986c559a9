/*
 * Loads and shows a Ks rewarded video through the mediation rewarded-video manager.
 * checkAndInitializeSdk makes sure the shared Ks request manager exists. loadWithSdkInitialized
 * validates the "codeid" server extra, stores it as the instance id and requests an ad. SDK events
 * are then reported to LansaNiaRewardedVideoManager under this class and that id. showVideo uses
 * the Activity saved during loading and should follow a true hasVideoAvailable.
 */
package com.lansania.mobileads;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansania.common.LansaNiaReward;
import com.lansania.common.LifecycleListener;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;

import java.util.List;
import java.util.Map;

/**
 * LansaNia Rewarded Video Ads 激励视频广告
 * Ks Rewarded Video Ads 激励视频广告
 */
public class KsRewardedVideo extends CustomEventRewardedVideo {

    /**
     * Holds the last valid codeid; it is the ad network id and the id attached to every manager
     * callback after validation.
     */
    private String instanceId = "";
    private KsRewardVideoAd mRewardVideoAd;
    private Activity activity;

    @Override
    protected boolean hasVideoAvailable() {
        return mRewardVideoAd != null && mRewardVideoAd.isAdEnable();
    }

    /**
     * Calls the ad directly, so it needs a completed load; hasVideoAvailable is the guard to check
     * first.
     */
    @Override
    protected void showVideo() {
        //在获取到广告后调用，展示广告
        mRewardVideoAd.showRewardVideoAd(activity, null);
    }

    @Override
    protected void loadWithSdkInitialized(@NonNull Activity activity, @NonNull Map<String, Object> localExtras, @NonNull Map<String, String> serverExtras) throws Exception {

        // Validation failures report a null id because instanceId has not been set yet at this
        // point.
        if(serverExtras.size() == 0){
            Log.e("LManager","Ks--loadWithSdkInitialized--Error-1--null serverExtras");
            LansaNiaRewardedVideoManager.onRewardedVideoLoadFailure(KsRewardedVideo.class, null, LansaNiaErrorCode.INTERNAL_ERROR);
            return;
        }

        if (!serverExtras.containsKey("codeid")){
            Log.e("LManager","Ks--loadWithSdkInitialized--Error-2--serverExtras not contain codeid");
            LansaNiaRewardedVideoManager.onRewardedVideoLoadFailure(KsRewardedVideo.class, null, LansaNiaErrorCode.INTERNAL_ERROR);
            return;
        }

        String codeId = serverExtras.get("codeid");
        // codeid must be non-empty and, for the AdScene below, parse as a long; Long.valueOf
        // throws otherwise, and the method declares throws Exception rather than catching it.
        if (codeId == null || codeId.length() == 0){
            Log.e("LManager","Ks--loadWithSdkInitialized--Error-0 codeid is null");
            LansaNiaRewardedVideoManager.onRewardedVideoLoadFailure(KsRewardedVideo.class, null, LansaNiaErrorCode.INTERNAL_ERROR);
            return;
        }
        instanceId = codeId;
        this.activity = activity;


        // Relies on KsAdapterConfiguration.adRequestManager having been set, as
        // checkAndInitializeSdk or initializeNetwork does.
        AdScene adScene = new AdScene(Long.valueOf(codeId));
        //激励视频广告请求回调
        KsAdapterConfiguration.adRequestManager.loadRewardVideoAd(adScene, new IAdRequestManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e("LManager","KsRewardedVideo---onError:" + code  + " msg:" + msg);
                LansaNiaErrorCode errorCode = LansaNiaErrorCode.UNSPECIFIED;
                errorCode.modifyMessage("KsRewardedVideoLoadFail："+msg+" errorCode："+code);
                LansaNiaRewardedVideoManager.onRewardedVideoLoadFailure(KsRewardedVideo.class, instanceId,  errorCode);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {

                // A null or empty list is reported as a load failure for this instance id.
                if (null == list || list.size() <= 0) {
                    Log.e("LManager","KsRewardedVideo---onRewardVideoAdLoad---list is null");
                    LansaNiaErrorCode errorCode = LansaNiaErrorCode.UNSPECIFIED;
                    errorCode.modifyMessage("KsRewardedVideoLoadFail---onRewardVideoAdLoad---list is null");
                    LansaNiaRewardedVideoManager.onRewardedVideoLoadFailure(KsRewardedVideo.class, instanceId,  errorCode);
                    return;
                }
                // Success is reported before the first ad is stored and its listener attached;
                // only that first ad is kept.
                LansaNiaRewardedVideoManager.onRewardedVideoLoadSuccess(KsRewardedVideo.class, instanceId);
                mRewardVideoAd = list.get(0);

                // Events map to manager calls: click as clicked, page dismiss as closed, play
                // start as started and play error as playback error; play end is not forwarded.
                mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LansaNiaRewardedVideoManager.onRewardedVideoClicked(KsRewardedVideo.class, instanceId);
                    }

                    @Override
                    public void onPageDismiss() {
                        LansaNiaRewardedVideoManager.onRewardedVideoClosed(KsRewardedVideo.class, instanceId);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        LansaNiaRewardedVideoManager.onRewardedVideoStarted(KsRewardedVideo.class, instanceId);
                    }

                    @Override
                    public void onVideoPlayEnd() {

                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {

                        LansaNiaErrorCode errorCode = LansaNiaErrorCode.VIDEO_PLAYBACK_ERROR;
                        errorCode.modifyMessage("code:" + code + "---extra:" + extra);
                        LansaNiaRewardedVideoManager.onRewardedVideoPlaybackError(KsRewardedVideo.class, instanceId, errorCode);


                    }

                    @Override
                    public void onRewardVerify() {
                        // The reward is granted on the SDK's reward verification, not at play end,
                        // as a success reward labeled "ks" with amount 1.
                        LansaNiaRewardedVideoManager.onRewardedVideoCompleted(KsRewardedVideo.class, instanceId, LansaNiaReward.success("ks",1));

                    }
                });

            }
        });
    }

    @NonNull
    @Override
    protected String getAdNetworkId() {
        return instanceId;
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity launcherActivity,
                                            @NonNull final Map<String, Object> localExtras,
                                            @NonNull final Map<String, String> serverExtras) throws Exception {
        // Initializes the SDK lazily if no request manager exists and always reports the SDK as
        // ready.
        if( KsAdapterConfiguration.adRequestManager == null){
            KsAdapterConfiguration.initSdk(launcherActivity);
        }

        return true;
    }

    @Override
    protected void onInvalidate() {
        mRewardVideoAd = null;
    }

    /**
     * No lifecycle listener is supplied, so Activity lifecycle events are not passed to this ad.
     */
    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

}
