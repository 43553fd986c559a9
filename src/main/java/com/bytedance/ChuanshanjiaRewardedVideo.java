/*
 * Adapts the ad SDK's rewarded video to the CustomEventRewardedVideo contract, reporting events to
 * LansaNiaRewardedVideoManager under instanceId. checkAndInitializeSdk makes sure the SDK is set
 * up before loadWithSdkInitialized validates the "codeid" extra and requests one video. When the
 * ad object arrives, its interaction and download listeners are attached. When the video is
 * cached, hasVideo turns true and success is reported. showVideo then plays the stored ad,
 * preferring the activity from getShowActivity, and the interaction callbacks report start, click,
 * close, errors and the reward while clearing hasVideo.
 */
package com.bytedance;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lansania.common.LansaNiaReward;
import com.lansania.common.LifecycleListener;
import com.lansania.common.logging.LansaNiaLog;
import com.lansania.mobileads.CustomEventRewardedVideo;
import com.lansania.mobileads.LansaNiaErrorCode;
import com.lansania.mobileads.LansaNiaRewardedVideoManager;

import java.util.Map;

public class ChuanshanjiaRewardedVideo extends CustomEventRewardedVideo {

    /**
     * True only between onRewardVideoCached and the next interaction event or load error;
     * hasVideoAvailable returns it as is.
     */
    private boolean hasVideo = false;
    private static final String ADAPTER_NAME = "ChuanshanjiaRewardedVideo";
    private Activity mActivity = null;
    private TTRewardVideoAd mTTRewardVideoAd = null;
    private String codeID;

    @Override
    protected boolean hasVideoAvailable() {
        return hasVideo;
    }

    @Override
    protected void showVideo() {
        try{
	    	Activity realContext=mActivity;
			try {
				// This reflective lookup throws NoSuchMethodException if the looked-up class has
				// no public getShowActivity, and the catch then keeps mActivity; a null result
				// from getShowActivity also keeps mActivity.
				if(ChuanshanjiaPicInterstitial.class.getMethod("getShowActivity") != null){
					//获取当前展示的Activity
					Activity currentActivity=getShowActivity();
					
					if(currentActivity!=null){
						realContext=currentActivity;
						Log.e("LManager", "chuanshanjia ins show replace"+currentActivity.getLocalClassName());

					}else{
			        	Log.e("LManager", "chuanshanjia ins show  mRealTrigerActivity is null");
					}
				}
			}catch (Exception e){
		        	Log.e("LManager", "chuanshanjia video show  mRealTrigerActivity ---error");
			}
	    	
            // Any throw here, including a NullPointerException when no ad has been loaded yet, is
            // reported as VIDEO_PLAYBACK_ERROR under the current instanceId.
            mTTRewardVideoAd.showRewardVideoAd(realContext);
        } catch (Exception e) {
            Log.e("LManager", "ChuanshanjiaRewardedVideo--showVideo--Error");
            e.printStackTrace();
            LansaNiaRewardedVideoManager.onRewardedVideoPlaybackError(ChuanshanjiaRewardedVideo.class, instanceId,LansaNiaErrorCode.VIDEO_PLAYBACK_ERROR);
        }
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity activity, @NonNull Map<String, Object> map, @NonNull Map<String, String> map1) throws Exception {
        try{
            // Returns at once when the shared initSuccess flag is already set; otherwise the
            // result is whatever value the init call leaves in that flag.
            if (ChuanshanjiaAdapterConfiguration.initSuccess) return true;
            ChuanshanjiaAdapterConfiguration.initChuanshanjiaSDK(activity, ChuanshanjiaAdapterConfiguration.AppID, ChuanshanjiaAdapterConfiguration.AppName);
            return ChuanshanjiaAdapterConfiguration.initSuccess;
        } catch (Exception e) {
            LansaNiaLog.log(LansaNiaLog.AdapterLogEvent.CUSTOM_WITH_THROWABLE, e);
            // Init exceptions are reported as ADAPTER_CONFIGURATION_ERROR with an empty id, since
            // no codeid has been read at this point, and the method returns false instead of
            // rethrowing.
            LansaNiaRewardedVideoManager.onRewardedVideoLoadFailure(ChuanshanjiaRewardedVideo.class, "", LansaNiaErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return false;
        }
    }

    /**
     * Starts empty and takes the codeid only once a load passes validation; the manager reports in
     * load and show use it, as does getAdNetworkId.
     */
    private String instanceId = "";

    @Override
    protected void loadWithSdkInitialized(@NonNull final Activity activity, @NonNull Map<String, Object> map, @NonNull final Map<String, String> serverExtras) throws Exception {
        codeID = "";
        // Null or empty extras, and extras without a non-empty "codeid", are reported as
        // INTERNAL_ERROR under the previous instanceId.
        if (serverExtras == null || (serverExtras.size() == 0)) {
        	Log.e("LManager", "ChuanShanjia--loadWithSdkInitialized--Error-1--null serverExtras");
            LansaNiaRewardedVideoManager.onRewardedVideoLoadFailure(ChuanshanjiaRewardedVideo.class, instanceId, LansaNiaErrorCode.INTERNAL_ERROR);
            return;
        } else if (serverExtras.containsKey("codeid")) {
            codeID = serverExtras.get("codeid");
            if(codeID==null||codeID.length()==0)
            {
            	Log.e("LManager", "ChuanShanjia--loadWithSdkInitialized--Error-0 codeid is null");
            	LansaNiaRewardedVideoManager.onRewardedVideoLoadFailure(ChuanshanjiaRewardedVideo.class, instanceId, LansaNiaErrorCode.INTERNAL_ERROR);
            	return;
            }
        } else {
        	Log.e("LManager", "ChuanShanjia--loadWithSdkInitialized--Error-2--serverExtras not contain codeid");
            LansaNiaRewardedVideoManager.onRewardedVideoLoadFailure(ChuanshanjiaRewardedVideo.class, instanceId, LansaNiaErrorCode.INTERNAL_ERROR);
            return;
        }
        // Stored only after validation, so a rejected load keeps the previous activity and
        // instanceId.
        mActivity = activity;
        instanceId = codeID;
        //创建TTAdNative对象,用于调用广告请求接口
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeID)//广告位id
                .setAdCount(1)//请求广告数量
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setOrientation(1) //设置期望视频播放的方向，为TTAdConstant.HORIZONTAL或TTAdConstant.VERTICAL
                .build();
        //请求广告
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // A failed request clears hasVideo and is reported as NETWORK_NO_FILL.
                hasVideo = false;
                Log.e("LManager", "Chuanshanjia---loadVideo---ERROR:" + message);
                LansaNiaRewardedVideoManager.onRewardedVideoLoadFailure(ChuanshanjiaRewardedVideo.class, instanceId, LansaNiaErrorCode.NETWORK_NO_FILL);
            }

            @Override
            public void onRewardVideoCached() {
                // Success is signalled on caching, not in onRewardVideoAdLoad, so
                // hasVideoAvailable turns true only once the SDK reports the video cached.
                hasVideo = true;
                LansaNiaRewardedVideoManager.onRewardedVideoLoadSuccess(ChuanshanjiaRewardedVideo.class, instanceId);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // Replaces any earlier ad, and both listeners are bound to the new one straight
                // away.
                mTTRewardVideoAd = ttRewardVideoAd;
                mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        // Each interaction callback clears hasVideo, so a shown video is not
                        // offered as available again until a new load caches one.
                        hasVideo = false;
                        LansaNiaRewardedVideoManager.onRewardedVideoStarted(ChuanshanjiaRewardedVideo.class, instanceId);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        hasVideo = false;
                        LansaNiaRewardedVideoManager.onRewardedVideoClicked(ChuanshanjiaRewardedVideo.class, instanceId);
                    }

                    @Override
                    public void onAdClose() {
                        hasVideo = false;
                        LansaNiaRewardedVideoManager.onRewardedVideoClosed(ChuanshanjiaRewardedVideo.class, instanceId);
                    }

                    @Override
                    public void onVideoComplete() {
                        // Completion alone reports nothing; the reward is granted in
                        // onRewardVerify.
                        hasVideo = false;
                    }

                    @Override
                    public void onVideoError() {
                        hasVideo = false;
                        LansaNiaRewardedVideoManager.onRewardedVideoPlaybackError(ChuanshanjiaRewardedVideo.class, instanceId,LansaNiaErrorCode.VIDEO_PLAYBACK_ERROR);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        hasVideo = false;
                        // Only a verified view is rewarded, with the reward the network gives.
                        if (rewardVerify) {
                            LansaNiaReward reward = LansaNiaReward.success(rewardName, rewardAmount);
                            LansaNiaRewardedVideoManager.onRewardedVideoCompleted(ChuanshanjiaRewardedVideo.class, instanceId, reward);
                        }
                        // Runs whether or not the view was verified, passing the guideRate server
                        // extra, which may be null, and the load's activity.
                        ChuanshanjiaAdapterConfiguration.showMissBlock(serverExtras.get("guideRate"),activity);
                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip makes the same call with the same arguments but grants no reward.
                        ChuanshanjiaAdapterConfiguration.showMissBlock(serverExtras.get("guideRate"),activity);
                    }
                });
                // Every download event is ignored.
                mTTRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }
        });
    }

    @NonNull
    @Override
    protected String getAdNetworkId() {
        // Empty until the first load passes validation, then the last accepted codeid.
        return instanceId;
    }

    @Override
    protected void onInvalidate() {
    	// Clears the shared topActivity field but leaves the loaded ad and hasVideo as they are.
    	ChuanshanjiaAdapterConfiguration.topActivity=null;
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        // No lifecycle events are forwarded to this adapter.
        return null;
    }
}
