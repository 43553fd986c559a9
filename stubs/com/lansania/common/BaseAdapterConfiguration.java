// Plain stand-in for the ad mediation SDK's network configuration base class (not the real SDK).
package com.lansania.common;

import android.content.Context;

import java.util.Map;

public abstract class BaseAdapterConfiguration {

    public abstract String getAdapterVersion();

    public abstract String getBiddingToken(Context context);

    public abstract String getNetworkSdkVersion();

    public abstract String getLansaNiaNetworkName();

    public abstract void initializeNetwork(Context context, Map<String, String> configuration,
                                           OnNetworkInitializationFinishedListener listener);
}
