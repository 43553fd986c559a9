/*
 * Adapts the ad SDK's express interaction ad to the CustomEventInterstitial contract.
 * loadInterstitial checks the context and the "codeid" server extra, then requests one ad. The
 * load callback keeps the first ad, binds an interaction listener and renders it, and only a
 * successful render reports the interstitial as loaded. showInterstitial later displays that
 * stored ad, preferring the activity returned by getShowActivity, and reports it shown. Dismiss,
 * click and most failure events are posted to the main thread through the static sHandler, so
 * loadInterstitial must have run before any of them fire.
 */
package com.bytedance;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lansania.common.logging.LansaNiaLog;
import com.lansania.mobileads.CustomEventInterstitial;
import com.lansania.mobileads.LansaNiaErrorCode;

import java.util.List;
import java.util.Map;

public class ChuanshanjiaPicInterstitial extends CustomEventInterstitial {

    /**
     * Set to the first ad of a successful load; showInterstitial does nothing while it is null,
     * and onInvalidate clears it.
     */
    private TTNativeExpressAd mTTInteractionAd;

    /**
     * Listener of the latest load; the interaction callbacks and showInterstitial report through
     * this field, not through the parameter captured at load time.
     */
    private CustomEventInterstitialListener instanceCustomEventInterstitialListener;
    /**
     * Activity from the last load that passed the context check; showInterstitial falls back to it
     * when getShowActivity gives nothing.
     */
    private Activity activity;
    private String codeID;

    /**
     * Static, so one main-thread handler is shared by all instances and replaced on each load.
     */
    private static Handler sHandler;

    @Override
    protected void loadInterstitial(Context context, final CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, final Map<String, String> serverExtras) {
        instanceCustomEventInterstitialListener = customEventInterstitialListener;
        // Created before the Activity check because sendLansaNiaInterstitialFailed posts through
        // this handler on that very path.
        sHandler = new Handler(Looper.getMainLooper());

        if (!(context instanceof Activity)) {
            sendLansaNiaInterstitialFailed(LansaNiaErrorCode.INTERNAL_ERROR, customEventInterstitialListener);
            return;
        }
        this.activity = (Activity) context;

        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        ttAdManager.requestPermissionIfNecessary(context);
        TTAdNative adNative = ttAdManager.createAdNative(context);

        codeID = "";
        // Null or empty extras, and extras without a non-empty "codeid", report INTERNAL_ERROR
        // directly on the calling thread rather than through sHandler.
        if (serverExtras == null || (serverExtras.size() == 0)) {
        	Log.e("LManager", "ChuanShanjia--loadInterstitial--Error-1--null serverExtras");
            customEventInterstitialListener.onInterstitialFailed(LansaNiaErrorCode.INTERNAL_ERROR);
            return;
        } else if (serverExtras.containsKey("codeid")) {
            codeID = serverExtras.get("codeid");
            if (codeID == null || codeID.length() == 0) {
                Log.e("LManager", "ChuanShanjia--loadInterstitial--Error-0 codeid is null");
                customEventInterstitialListener.onInterstitialFailed(LansaNiaErrorCode.INTERNAL_ERROR);
                return;
            }
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeID)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(600, 0) /* 对于插屏模板广告，高度 0 = 自适应高度 */
                    .setImageAcceptedSize(200, 200)
                    .setOrientation(1)
                    .build();
            // Results arrive in the listener below; a request error and an empty list are both
            // reported as NETWORK_NO_FILL.
            adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.e("LManager", "Chuanshanjia---loadInterstitial--codeID:" + codeID + "-onError---message:" + message);
                    sendLansaNiaInterstitialFailed(LansaNiaErrorCode.NETWORK_NO_FILL, customEventInterstitialListener);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    if (list == null || list.size() == 0) {
                        Log.e("LManager", "Chuanshanjia---loadInterstitial---onError---message:ads is nulls");
                        sendLansaNiaInterstitialFailed(LansaNiaErrorCode.NETWORK_NO_FILL, customEventInterstitialListener);
                        return;
                    }
                    // Only the first ad is used, even if the list holds several.
                    TTNativeExpressAd ad = list.get(0);
                    mTTInteractionAd = ad;
                    bindAdListener(ad, (Activity)context);
                    // Loading alone does not count as loaded: the loaded signal waits for
                    // onRenderSuccess in bindAdListener.
                    ad.render();
                }
            });
        } else {
        	Log.e("LManager", "ChuanShanjia--loadInterstitial--Error-2--serverExtras not contain codeid");
            customEventInterstitialListener.onInterstitialFailed(LansaNiaErrorCode.INTERNAL_ERROR);
            return;
        }
    }

    @Override
    protected void showInterstitial() {
    	try {
	        if (mTTInteractionAd != null) {
				Activity realContext=activity;
				try {
					// getMethod throws NoSuchMethodException when no public getShowActivity
					// exists, and the catch below then keeps the stored activity; a null result
					// from getShowActivity keeps it too.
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
			        	Log.e("LManager", "chuanshanjia ins show  mRealTrigerActivity ---error");
				}
	        	Log.i("LManager", "chuanshanjia ins show-1:"+codeID);
	            mTTInteractionAd.showInteractionExpressAd(realContext);
	            Log.i("LManager", "chuanshanjia ins show-2:"+codeID);
	            // Shown is reported once showInteractionExpressAd returns without throwing, posted
	            // to the main thread; the SDK's onAdShow is not used for this.
	            sHandler.post(new Runnable() {
	                @Override
	                public void run() {
	                    if (instanceCustomEventInterstitialListener != null) {
	                        instanceCustomEventInterstitialListener.onInterstitialShown();
	                    }
	                }
	            });
	        }
    	}catch(Exception e) {
        	Log.i("LManager", "chuanshanjia ins show-error");
			e.printStackTrace();
	        // A throw while showing is reported as a NO_FILL failure, which
	        // sendLansaNiaInterstitialFailed logs as a load failure.
	        sendLansaNiaInterstitialFailed(LansaNiaErrorCode.NO_FILL, instanceCustomEventInterstitialListener);
    	}
    }

    @Override
    protected void onInvalidate() {
        Log.e("LManager", "loadInterstitial---onInvalidate");
        mTTInteractionAd = null;
    	// Also clears the shared topActivity field of ChuanshanjiaAdapterConfiguration.
    	ChuanshanjiaAdapterConfiguration.topActivity=null;
    }

    /**
     * Posts both the LOAD_FAILED log and the failure callback to the main thread, so it relies on
     * loadInterstitial having created sHandler. A null listener still gets the log entry.
     */
    private void sendLansaNiaInterstitialFailed(final LansaNiaErrorCode errorCode, final CustomEventInterstitialListener listener) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                LansaNiaLog.log(LansaNiaLog.AdapterLogEvent.LOAD_FAILED,
                        errorCode.getIntCode(), errorCode);
                if (listener != null){
                    listener.onInterstitialFailed(errorCode);
                }
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad, Activity activity) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (instanceCustomEventInterstitialListener != null) {
                            instanceCustomEventInterstitialListener.onInterstitialDismissed();
                        }
                    }
                });

            }

            @Override
            public void onAdClicked(View view, int i) {
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (instanceCustomEventInterstitialListener != null) {
                            instanceCustomEventInterstitialListener.onInterstitialClicked();
                        }
                    }
                });
            }

            @Override
            public void onAdShow(View view, int i) {

            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                Log.e("LManager", "render fail:" + s + "--code:" + i);
                // A failed render is reported as NETWORK_NO_FILL through the latest listener.
                sendLansaNiaInterstitialFailed(LansaNiaErrorCode.NETWORK_NO_FILL, instanceCustomEventInterstitialListener);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // Unlike the other events here, loaded is reported directly on the callback's
                // thread, not posted through sHandler.
                instanceCustomEventInterstitialListener.onInterstitialLoaded();
            }
        });
    }
}
