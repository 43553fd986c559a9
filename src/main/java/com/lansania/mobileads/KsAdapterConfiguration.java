/*
 * Configures the Ks ad network for the mediation layer: it reports the version and network name,
 * reads the app id from the server configuration and initializes the Ks SDK. initSdk stores the
 * SDK's request manager in a static field that KsInterstitial and KsRewardedVideo read to load
 * ads. Both of those classes initialize it lazily when it is still null.
 */
package com.lansania.mobileads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansania.common.BaseAdapterConfiguration;
import com.lansania.common.OnNetworkInitializationFinishedListener;
import com.lansania.common.Preconditions;
import com.lansania.common.logging.LansaNiaLog;
import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.SdkConfig;
import com.kwad.sdk.export.i.IAdRequestManager;

import java.util.Map;

public class KsAdapterConfiguration extends BaseAdapterConfiguration {
    private static final String ADAPTER_NAME = "KsAdapterConfiguration";

    private static String APP_ID = "";
    static IAdRequestManager adRequestManager;

    @NonNull
    @Override
    public String getAdapterVersion() {
        return "2.6.5.0";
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

        if (!TextUtils.isEmpty(adapterVersion)) {
            return adapterVersion.substring(0, adapterVersion.lastIndexOf('.'));
        }

        return "";
    }

    @NonNull
    @Override
    public String getLansaNiaNetworkName() {
        return "ks";
    }


    @Override
    public void initializeNetwork(@NonNull final Context context,
                                  @Nullable final Map<String, String> configuration,
                                  @NonNull final OnNetworkInitializationFinishedListener listener) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(listener);
        boolean didKsInitSuccessfully = false;
        // Serializes writes to APP_ID and adRequestManager between concurrent initializations.
        synchronized (KsAdapterConfiguration.class) {
            try {
                // A missing "appid" key leaves APP_ID null. The Activity check only logs; initSdk
                // runs whether or not the context is an Activity.
                if (configuration != null) {
                    APP_ID = configuration.get("appid");
                } else if (!(context instanceof Activity)) {
                    Log.e("LManager", "Ks's initialization via " + ADAPTER_NAME + " not started. An Activity Context is needed.");

                }
                initSdk(context);

                didKsInitSuccessfully = true;

            } catch (Exception e) {
                LansaNiaLog.log(LansaNiaLog.AdapterLogEvent.CUSTOM_WITH_THROWABLE, "Initializing AdMob has encountered an exception.", e);
            }
        }
        // Success is reported only when initSdk returned without throwing; any exception yields
        // ADAPTER_CONFIGURATION_ERROR.
        if (didKsInitSuccessfully) {
            listener.onNetworkInitializationFinished(KsAdapterConfiguration.class,
                    LansaNiaErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
        }else {
            listener.onNetworkInitializationFinished(KsAdapterConfiguration.class,
                    LansaNiaErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    /**
     * Uses whatever APP_ID holds at the time, or "" if initializeNetwork has not run, with
     * download notifications on and debug off, then caches the request manager.
     */
    static void initSdk(Context context) {

        //KsAdSdk初始化
        // 参数中的showNotification表示下载通知栏的显示和关闭
        // debug属性为是否显示debug信息
        KsAdSDK.init(context, new SdkConfig.Builder().appId(APP_ID).showNotification(true).debug(false).build());
        Log.e("LManager", "KsAds SDK is debug mode:" + false);

        adRequestManager = KsAdSDK.getAdManager();

    }
}
