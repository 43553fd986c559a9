package com.bytedance;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branelin.sdk.rating.RatingActivity;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lansania.common.BaseAdapterConfiguration;
import com.lansania.common.OnNetworkInitializationFinishedListener;
import com.lansania.common.Preconditions;
import com.lansania.common.logging.LansaNiaLog;
import com.lansania.mobileads.LansaNiaErrorCode;

import java.util.Map;

/**
 * Adapter configuration for the Pangle network. It starts the Pangle SDK once, with the app id
 * and app name of the configuration, for ChuanshanjiaPicInterstitial and ChuanshanjiaRewardedVideo.
 * A configuration without an app id is an error, as for GDT.
 */
public class ChuanshanjiaAdapterConfiguration extends BaseAdapterConfiguration {

    public static String AppID = "";
    public static String AppName = "";
    public static boolean initSuccess = false;
    public static Activity topActivity;

    @NonNull
    @Override
    public String getAdapterVersion() {
        return "2.9.0.0";
    }

    @Override
    @Nullable
    public String getBiddingToken(@NonNull Context context) {
        return null;
    }

    @NonNull
    @Override
    public String getNetworkSdkVersion() {
        String adapterVersion = getAdapterVersion();
        return adapterVersion.substring(0, adapterVersion.lastIndexOf('.'));
    }

    @NonNull
    @Override
    public String getLansaNiaNetworkName() {
        return "chuanshanjia";
    }

    @Override
    public void initializeNetwork(@NonNull Context context,
                                  @Nullable Map<String, String> configuration,
                                  @NonNull OnNetworkInitializationFinishedListener listener) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(listener);
        synchronized (ChuanshanjiaAdapterConfiguration.class) {
            if (configuration != null) {
                AppID = configuration.get("appid");
                AppName = configuration.get("appname");
            }
            initChuanshanjiaSDK(context, AppID, AppName);
        }
        listener.onNetworkInitializationFinished(ChuanshanjiaAdapterConfiguration.class,
                initSuccess && !TextUtils.isEmpty(AppID) ? LansaNiaErrorCode.ADAPTER_INITIALIZATION_SUCCESS
                        : LansaNiaErrorCode.ADAPTER_CONFIGURATION_ERROR);
    }

    /**
     * Starts the Pangle SDK unless it has started already; an empty app id starts nothing.
     */
    public static synchronized void initChuanshanjiaSDK(Context context, String appId, String appName) {
        if (initSuccess || TextUtils.isEmpty(appId)) return;
        try {
            TTAdSdk.init(context, appId, appName);
            initSuccess = true;
        } catch (Exception e) {
            LansaNiaLog.log(LansaNiaLog.AdapterLogEvent.CUSTOM_WITH_THROWABLE, "Initializing Pangle has encountered an exception.", e);
        }
    }

    /**
     * After a rewarded video, a guideRate of "1" offers the rating prompt.
     */
    public static void showMissBlock(String guideRate, Activity activity) {
        if ("1".equals(guideRate)) {
            Log.i("LManager", "chuanshanjia guideRate: offer rating");
            RatingActivity.showIfSuitable(activity);
        }
    }
}
