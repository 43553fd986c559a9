/*
 * Initializes the Mobile Ads SDK for the mediation layer and holds settings that later ad requests
 * read. initializeNetwork picks one of three initialize calls from the configuration map. It
 * stores any "npa" value in a static Bundle that GooglePlayServicesBanner adds to its requests,
 * and tells the listener of success or of ADAPTER_CONFIGURATION_ERROR. The static initialized,
 * removeMopubAgent and npaExtras fields are shared by all instances and callers.
 */
package com.lansania.mobileads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansania.common.BaseAdapterConfiguration;
import com.lansania.common.OnNetworkInitializationFinishedListener;
import com.lansania.common.Preconditions;
import com.lansania.common.logging.LansaNiaLog;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

import static com.lansania.common.logging.LansaNiaLog.AdapterLogEvent.CUSTOM_WITH_THROWABLE;
import static com.lansania.mobileads.LansaNiaErrorCode.ADAPTER_CONFIGURATION_ERROR;
import static com.lansania.mobileads.LansaNiaErrorCode.ADAPTER_INITIALIZATION_SUCCESS;

public class GooglePlayServicesAdapterConfiguration extends BaseAdapterConfiguration {

    // For NPA.
    private static final String NPA_KEY = "npa";
    private static final String ADAPTER_VERSION = "18.3.0.1";
    private static final String KEY_EXTRA_APPLICATION_ID = "appid";

    private static final String NETWORK_NAME = "admob_native";

    /**
     * Set true on each successful path; on the callback path this happens only when the SDK
     * reports completion, after the listener has been told.
     */
    static boolean initialized;

    /**
     * Only ever set to true in this class, when a configuration contains the "removeMopubAgent"
     * key; nothing here clears it, so later calls take the callback path even without that key.
     */
    public static boolean removeMopubAgent;

    public static boolean removeMopubAgent() {
        return removeMopubAgent;
    }

    @NonNull
    @Override
    public String getNetworkSdkVersion() {
        final String adapterVersion = getAdapterVersion();
        return !TextUtils.isEmpty(adapterVersion) ?
                adapterVersion.substring(0, adapterVersion.lastIndexOf('.')) : "";
    }

    @Override
    public void initializeNetwork(@NonNull Context context,
                                  @Nullable Map<String, String> configuration,
                                  @NonNull final OnNetworkInitializationFinishedListener listener) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(listener);

        // The class lock makes concurrent calls run one at a time, so only one call at a time
        // writes the static flags and the npa bundle.
        synchronized (GooglePlayServicesAdapterConfiguration.class) {
            try {
                // With no configuration, the SDK starts without an app id and any stored npa
                // bundle is left as it was.
                if(configuration == null || configuration.isEmpty()) {
                    MobileAds.initialize(context);
                    initialized = true;
                    listener.onNetworkInitializationFinished(GooglePlayServicesAdapterConfiguration.class, ADAPTER_INITIALIZATION_SUCCESS);
                } else {
                    String appId = configuration.get(KEY_EXTRA_APPLICATION_ID);
                    // Only the key's presence matters; its value is never read.
                    if (configuration.containsKey("removeMopubAgent")) {
                        removeMopubAgent = true;
                    }
                    String npa = configuration.get(NPA_KEY);

                    Log.e("LManager", "removeMopubAgent:" + removeMopubAgent);
                    // This path calls the listener with success when the SDK says it is done; the
                    // others, which have no callback, once the npa setting is stored.
                    if (removeMopubAgent()) {
                        // The completion listener logs each adapter's description and latency
                        // before reporting success.
                        MobileAds.initialize(context, new OnInitializationCompleteListener() {
                            @Override
                            public void onInitializationComplete(InitializationStatus initializationStatus) {
                                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                                for (String adapterClass : statusMap.keySet()) {
                                    AdapterStatus status = statusMap.get(adapterClass);

                                    Log.d("LManager", String.format("Adapter name: %s, Description: %s, Latency: %d",
                                            adapterClass, status.getDescription(), status.getLatency()));
                                }

                                listener.onNetworkInitializationFinished(
                                        GooglePlayServicesAdapterConfiguration.class,
                                        ADAPTER_INITIALIZATION_SUCCESS);

                                initialized = true;
                            }
                        });
                    }
                    else if (!TextUtils.isEmpty(appId)) {
                        // Passes the "appid" value to the SDK's initialize overload that takes an
                        // app id.
                        MobileAds.initialize(context, configuration.get(KEY_EXTRA_APPLICATION_ID));
                    }
                    else {
                        // Without an app id the SDK is initialized plainly, as with no configuration.
                        MobileAds.initialize(context);
                    }

                    // Runs for each initialize path; without "npa" the earlier setting stays.
                    if (npa != null) {
                        storeNpa(npa);
                    }
                    // The paths without an SDK callback are done here.
                    if (!removeMopubAgent()) {
                        initialized = true;
                        listener.onNetworkInitializationFinished(GooglePlayServicesAdapterConfiguration.class, ADAPTER_INITIALIZATION_SUCCESS);
                    }
                }
            } catch (Exception e) {
                listener.onNetworkInitializationFinished(GooglePlayServicesAdapterConfiguration.class, ADAPTER_CONFIGURATION_ERROR);
                LansaNiaLog.log(CUSTOM_WITH_THROWABLE, "Initializing AdMob has encountered an exception.", e);
            }
        }
    }

    /**
     * Null until the first configuration that has "npa"; each storeNpa replaces it with a new
     * Bundle that holds only that key.
     */
    private static Bundle npaExtras;

    public static Bundle getNpaBundle() {
        return npaExtras;
    }

    private static void storeNpa(String npa){
        npaExtras = new Bundle();
        npaExtras.putString("npa", npa);
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the app's flags; any exception, such as one from a null
     * context, yields false.
     */
    public static boolean isDebugApp(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    @NonNull
    @Override
    public String getAdapterVersion() {
        return ADAPTER_VERSION;
    }

    @Nullable
    @Override
    public String getBiddingToken(@NonNull Context context) {
        return null;
    }

    @NonNull
    @Override
    public String getLansaNiaNetworkName() {
        return NETWORK_NAME;
    }
}
