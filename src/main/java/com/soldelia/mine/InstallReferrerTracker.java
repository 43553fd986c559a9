/*
 * Fetches the Play install referrer through a lazily created singleton, records its campaign
 * parameters as an analytics event, stores the referrer on the device and hands it to any waiting
 * AppSession listener. init opens an InstallReferrerClient connection asynchronously. The setup
 * callback reads the referrer and ends the connection, while the disconnect callback calls init
 * again. The static referrerHandled and retryCount survive these reconnects, so retrying stops
 * once a non-empty referrer has been handled or the count reaches 120. handleReferrer passes the
 * full referrer to analytics before truncating the copy it stores.
 */
package com.soldelia.mine;

import codec.StringDecoder;
import app.session.AppSession;
import app.util.AnalyticsTracker;
import app.util.DeviceUtils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InstallReferrerTracker  {
    /**
     * Replaced on each init call, and the callbacks read this field, so after a reconnect they act
     * on the newest client rather than the one that reported.
     */
    private InstallReferrerClient referrerClient;
    /**
     * Log tag used by trackInstallParams; the other log calls build their tag inline.
     */
    public static String TAG;
    static {
        TAG=StringDecoder.decode(new byte[]{}, "");
    }
    /**
     * Set only after a non-empty referrer reaches handleReferrer, and it blocks every later retry
     * in the process.
     */
    private static boolean referrerHandled = false;
    /**
     * Counts reconnect attempts across all init calls and is only ever incremented: up to 100
     * immediate retries, then delayed retries until it reaches 120.
     */
    private static int retryCount = 0;

    /**
     * Single reusable delayed-retry task, created lazily and cleared when retrying gives up.
     */
    private Runnable runnable = null;

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that first loads
     * the class, and delayed retries run on that thread.
     */
    private static final Handler handler = new Handler();

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class loading makes
     * that construction happen once and thread-safely.
     */
    private static class InstanceHolder {
        private static final InstallReferrerTracker instance = new InstallReferrerTracker();
    }

    public static InstallReferrerTracker getInstance() {return  InstanceHolder.instance;}

    private InstallReferrerTracker() {
    }

    /**
     * Returns immediately; results arrive later through the listener below. A restricted context
     * skips tracking entirely and leaves no connection open.
     */
    public void init(final Context context) {
        if (context.isRestricted()) {
            return;
        }
        // The application context is used so the client does not keep an Activity alive.
        referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerResponse.OK:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            // When both the install-begin and click timestamps are zero, the
                            // response is treated as carrying no real referrer, and nothing is
                            // handled.
                            if (response.getInstallBeginTimestampSeconds() > 0 || response.getReferrerClickTimestampSeconds() > 0) {
                                String referrer = response.getInstallReferrer();
                                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + referrer);
                                // An empty referrer is not marked as handled, so a later
                                // disconnect still triggers retries.
                                if (!TextUtils.isEmpty(referrer)) {
                                    handleReferrer(context.getApplicationContext(), referrer);
                                    referrerHandled = true;
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while reading is only printed; the connection is still
                            // ended after the switch.
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                    case InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                }
                // The connection is closed whatever the response code, because the referrer is
                // read only once per connection.
                if (referrerClient != null)
                    referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (referrerClient != null)
                    referrerClient.endConnection();
                // Until the referrer is handled: reconnect at once up to 100 times, then every
                // three minutes until 120 attempts
                if (!referrerHandled && retryCount < 100) {
                    retryCount++;
                    // Calls init directly inside this callback, which builds a new client and
                    // replaces referrerClient.
                    init(context.getApplicationContext());
                } else if (!referrerHandled) {
                    retryCount++;
                    // Example: after the 100 immediate retries, disconnects raise the count from
                    // 101 through 119, and each posts a delayed retry (19 in all); the next
                    // disconnect reaches 120, cancels any pending task and stops.
                    if(retryCount >= 120) {
                        if(runnable != null) {
                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }
                        return;
                    }
                    // Reusing one runnable lets a single removeCallbacks call cancel every pending
                    // copy of it.
                    if(runnable == null) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                init(context.getApplicationContext());
                            }
                        };
                    }
                    // 3 * 60 * 1000 = 180000 ms, a three-minute delay.
                    handler.postDelayed(runnable, 3 * 60 * 1000);
                }
            }
        });
    }

    /**
     * Analytics receives the full referrer, but the stored copy is capped: a 1500-character
     * referrer is saved as its first 1024 characters.
     */
    private void handleReferrer(Context applicationContext, String referrer) {
        trackInstallParams(applicationContext, referrer);
        if (referrer.length() > 1024) {
            referrer = referrer.substring(0, 1024);
        }
        DeviceUtils.saveString(applicationContext, StringDecoder.decode(new byte[]{}, ""), referrer);
        // The listener is notified once and then cleared, so a later referrer never reaches it
        // again.
        if (AppSession.listener != null) {
            AppSession.listener.onResult(referrer);
            AppSession.listener = null;
        }
    }
    private void trackInstallParams(Context applicationContext, String referrer) {
        // The referrer is appended to a decoded prefix so Uri can parse it as a query string, and
        // its values can then be read by parameter name.
        Uri parsedUri = Uri.parse(StringDecoder.decode(new byte[]{}, "") + referrer);
        List<String> paramList = Arrays.asList(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{},""),
                StringDecoder.decode(new byte[]{}, ""));
        // LinkedHashMap keeps the parameters in list order for both the log lines and the event.
        Map<String, String> dimensionsValues = new LinkedHashMap<>();
        for (String name : paramList) {
            addQueryParam(parsedUri, name, dimensionsValues);
        }
        for (Map.Entry<String, String> entry : dimensionsValues.entrySet()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + entry.getKey() + StringDecoder.decode(new byte[]{}, "") + entry.getValue());
        }
        // The event is sent even when no parameter matched, in which case the map is empty.
        AnalyticsTracker.onEvent(applicationContext, StringDecoder.decode(new byte[]{}, ""), dimensionsValues);
    }

    /**
     * A parameter that is absent or empty is left out of the map rather than stored as an empty
     * value.
     */
    private void addQueryParam(Uri parsedUri, String param, Map<String, String> dimensionsValues) {
        String paramValue = parsedUri.getQueryParameter(param);
        if (!TextUtils.isEmpty(paramValue)) {
            dimensionsValues.put(param, paramValue);
        }
    }
}
