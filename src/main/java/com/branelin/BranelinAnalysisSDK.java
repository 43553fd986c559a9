/*
 * A static facade that starts the analytics libraries and forwards app lifecycle calls and events
 * to JMData. A caller must first store a Context with onCreate and then call init. initSDK sets up
 * Analytics right away but sets up JMData only inside the session-info callback. Events logged
 * before that callback runs may reach JMData before its init.
 */
package com.branelin;

import android.content.Context;
import android.util.Log;

import com.base.IPublic;
import com.base.log.JMData;
import com.base.log.config.JMConfiguration;

import session.SessionInfoProvider;
import identity.UserIdentity;
import analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public class BranelinAnalysisSDK implements IPublic {

    /**
     * Set only by onCreate and read by init, so onCreate has to run before init.
     */
    public static Context mContext = null;

    public static void initSDK(final Context context, final String distributor, final String appkey, final String salt) {
        String puid = UserIdentity.getPuid(context);

        Log.i("BranelinAnalysisSDK", "BranelinAnalysisSDK---Puid:" + puid);

        // The Analytics key joins appkey and salt with an underscore, so "abc" and "xyz" give
        // "abc_xyz".
        Analytics.get().init(context, appkey + "_" + salt);
        Analytics.get().put("sdk_version", "1.6.5");
        // The JMData setup and the sdk_init event wait in this listener until session info is
        // ready, not until initSDK returns.
        SessionInfoProvider.getInstance(context).requestInfo(context, new SessionInfoProvider.Listener() {

            @Override
            public void onReady(SessionInfoProvider sessionInfoProvider) {
                // The idfa is stored before JMData.init, so it is already in Analytics when
                // sdk_init is sent.
                Analytics.get().put("idfa", sessionInfoProvider.getIdfa());

                JMData.init(context,
                        JMConfiguration.init(appkey, salt)
                                .setPostUrl("https://collector.example/clientlog/light_client_log")
                                .setTimeUrl("https://collector.example/time")
                                .setPostMaskKey("YOUR_POST_MASK_KEY")
                                .setPUID(puid));

                Log.d("BranelinAnalysisSDK", "sdk init finish");

                Map<String, Object> map = new HashMap<>();
                map.put("distributor", distributor);
                JMData.onEvent("sdk_init", map);
            }
        });
    }

    public static void init(String distributor, String appkey, String salt) {
        // Without a prior onCreate, nothing is set up, and later event calls have no JMData init
        // behind them.
        if (null == mContext) {
            Log.e("BranelinAnalysisSDK", "Init Error---Context is null");
            return;
        }
        initSDK(mContext, distributor, appkey, salt);
    }

    public static void onCreate(Context context) {
        mContext = context;
    }

    public static void onResume() {
        JMData.onResume();
    }

    public static void onPause() {
        JMData.onPause();
    }

    public static void logCustomEvent(String eventName, Map map) {
        Log.i("BranelinAnalysisSDK", "BranelinAnalysisSDK---logCustomEvent:" + eventName);
        JMData.onEvent(eventName, map);
    }

    /**
     * Every ad source is logged under the one event name "ToponStartPlayAd", with the price boxed
     * as a Double.
     */
    public static void logStartPlayAd(String adSource, String adType, String adPlacementId, String adUnitId, String adEntrance, double placementPrice) {
        Log.i("BranelinAnalysisSDK", "BranelinAnalysisSDK---logStartPlayAd:"+adSource+"--"+adType+"--"+adPlacementId+"--"+adUnitId+"--"+adEntrance+"--"+placementPrice);
        Map<String, Object> map = new HashMap<>();
        map.put("adSource",adSource);
        map.put("adType",adType);
        map.put("adPlacementId",adPlacementId);
        map.put("adUnitId",adUnitId);
        map.put("AdEntrance",adEntrance);
        map.put("placementPrice",placementPrice);
        JMData.onEvent("ToponStartPlayAd", map);
    }

}
