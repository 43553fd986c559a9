/*
 * Loads and shows a GDT rewarded video on behalf of LansaNiaRewardedVideoManager.
 * loadWithSdkInitialized takes the ad unit from the "codeid" extra and stores it as instanceId. It
 * then builds a RewardVideoAD whose listener reports load, start, click, completion, close and
 * errors to the manager under that id. hasVideoAvailable turns true only after onADLoad, and
 * showVideo then plays the ad.
 */
package com.lansania.mobileads;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansania.common.LansaNiaReward;
import com.lansania.common.LifecycleListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import static com.lansania.mobileads.LansaNiaErrorCode.INTERNAL_ERROR;
import static com.lansania.mobileads.LansaNiaErrorCode.UNSPECIFIED;

/**
 * Rewarded video adapter over RewardVideoAD. Events go to LansaNiaRewardedVideoManager, keyed by
 * this class and instanceId.
 */
public class GDTRewardedVideo extends CustomEventRewardedVideo {

    private boolean adLoaded;

    /**
     * Empty until a load supplies a valid ad unit, so failures reported before that use the empty
     * id, or the id from an earlier load on the same instance.
     */
    private String instanceId = "";

    private RewardVideoAD rewardVideoAD;

    private static final String AD_UNIT_ID_KEY = "codeid";

    @Override
    protected boolean hasVideoAvailable() {
        return rewardVideoAD != null && adLoaded;
    }

    /**
     * Does not check hasVideoAvailable itself; rewardVideoAD stays null until a load gets past the
     * extras checks.
     */
    @Override
    protected void showVideo() {
        rewardVideoAD.showAD();
    }

    @Override
    protected void loadWithSdkInitialized(@NonNull Activity activity, @NonNull Map<String, Object> localExtras, @NonNull Map<String, String> serverExtras) throws Exception {
        if (serverExtras.size() == 0) {
            Log.e("LManager", "GDTRewardedVideo--loadWithSdkInitialized--Error-1--null serverExtras");
            LansaNiaRewardedVideoManager.onRewardedVideoLoadFailure(GDTRewardedVideo.class, instanceId, INTERNAL_ERROR);
            return;
        }

        if (serverExtras.containsKey(AD_UNIT_ID_KEY)) {
            final String adUnitId = serverExtras.get(AD_UNIT_ID_KEY);

            if (adUnitId == null || adUnitId.length() == 0) {
                Log.e("LManager", "GDTRewardedVideo--loadWithSdkInitialized--Error-0 adUnitId is null");
                LansaNiaRewardedVideoManager.onRewardedVideoLoadFailure(GDTRewardedVideo.class, instanceId, INTERNAL_ERROR);
                return;
            }

            // The ad unit doubles as the instance id, so every later callback and getAdNetworkId
            // report this value.
            instanceId = adUnitId;
        }
        else {
            Log.e("LManager", "GDTRewardedVideo--loadWithSdkInitialized--Error-2--serverExtras not contain adUnitId");
            LansaNiaRewardedVideoManager.onRewardedVideoLoadFailure(GDTRewardedVideo.class, instanceId, INTERNAL_ERROR);
            return;
        }

        // The new video is not available until its own onADLoad.
        adLoaded = false;
        // The listener reads instanceId each time an event fires, so it uses the id set above;
        // each load replaces rewardVideoAD with a new object.
        rewardVideoAD = new RewardVideoAD(activity, GDTAdapterConfiguration.APP_ID, instanceId, new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                adLoaded = true;
                LansaNiaRewardedVideoManager.onRewardedVideoLoadSuccess(GDTRewardedVideo.class, instanceId);
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
                LansaNiaRewardedVideoManager.onRewardedVideoStarted(GDTRewardedVideo.class, instanceId);
            }

            @Override
            public void onADExpose() {

            }

            // No reward is sent from here; the reward goes out in onVideoComplete.
            @Override
            public void onReward() {

            }

            @Override
            public void onADClick() {
                LansaNiaRewardedVideoManager.onRewardedVideoClicked(GDTRewardedVideo.class, instanceId);
            }

            @Override
            public void onVideoComplete() {
                Log.e("LManager", "GDTRewardedVideo---onVideoComplete");
                // Completion always carries a fixed successful reward with amount 1.
                LansaNiaRewardedVideoManager.onRewardedVideoCompleted(GDTRewardedVideo.class, instanceId, LansaNiaReward.success("test", 1));
            }

            @Override
            public void onADClose() {
                LansaNiaRewardedVideoManager.onRewardedVideoClosed(GDTRewardedVideo.class, instanceId);
            }

            // Every SDK error, whether it occurs during load or during playback, reaches the
            // manager as a load failure with UNSPECIFIED and the SDK's message.
            @Override
            public void onError(AdError error) {
                Log.e("LManager", "GDTRewardedVideo---onError"
                        + "---errorCode:" + error.getErrorCode() + "---msg:" + error.getErrorMsg());

                LansaNiaErrorCode lansaNiaErrorCode = UNSPECIFIED;
                lansaNiaErrorCode.modifyMessage(error.getErrorMsg());
                LansaNiaRewardedVideoManager.onRewardedVideoLoadFailure(GDTRewardedVideo.class, instanceId, lansaNiaErrorCode);
            }
        });

        rewardVideoAD.loadAD();
    }

    @Override
    protected void onInvalidate() {

    }

    @Override
    protected @NonNull String getAdNetworkId() {
        return instanceId;
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity activity, @NonNull Map<String, Object> localExtras, @NonNull Map<String, String> serverExtras) throws Exception {
        return true;
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }
}
