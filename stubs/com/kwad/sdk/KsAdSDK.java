// Plain stand-in for the Kuaishou ad network's SDK entry (not the real SDK): init makes the request manager;
// a load answers with one ad on the main looper.
package com.kwad.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFullScreenVideoAd;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;

import java.util.Collections;

public class KsAdSDK {

    private static IAdRequestManager adManager;

    public static void init(Context context, SdkConfig config) {
        final Handler handler = new Handler(Looper.getMainLooper());
        adManager = new IAdRequestManager() {
            @Override
            public void loadFullScreenVideoAd(AdScene adScene, FullScreenVideoAdListener listener) {
                handler.post(() -> listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd())));
            }

            @Override
            public void loadRewardVideoAd(AdScene adScene, RewardVideoAdListener listener) {
                handler.post(() -> listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd())));
            }
        };
    }

    /** Null until init. */
    public static IAdRequestManager getAdManager() {
        return adManager;
    }
}
