package com.lansania.mobileads;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansania.common.BaseAdapterConfiguration;
import com.lansania.common.OnNetworkInitializationFinishedListener;
import com.lansania.common.Preconditions;

import java.util.Map;

/**
 * Adapter configuration for the "gdt" network. GDTInterstitial and GDTRewardedVideo read its app
 * id; the GDT ads take it with each request, so there is no SDK to start.
 */
public class GDTAdapterConfiguration extends BaseAdapterConfiguration {

    /**
     * Set from the "appid" configuration key.
     */
    static String APP_ID = "";

    public static String getApp_ID() {
        return APP_ID;
    }

    @NonNull
    @Override
    public String getAdapterVersion() {
        return "4.0.0.0";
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
        return "gdt";
    }

    /**
     * Keeps the app id of the configuration; the listener hears success when there is one.
     */
    @Override
    public void initializeNetwork(@NonNull Context context,
                                  @Nullable Map<String, String> configuration,
                                  @NonNull OnNetworkInitializationFinishedListener listener) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(listener);
        synchronized (GDTAdapterConfiguration.class) {
            if (configuration != null) {
                APP_ID = configuration.get("appid");
            }
        }
        if (!TextUtils.isEmpty(APP_ID)) {
            listener.onNetworkInitializationFinished(GDTAdapterConfiguration.class,
                    LansaNiaErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
        } else {
            listener.onNetworkInitializationFinished(GDTAdapterConfiguration.class,
                    LansaNiaErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }
}
