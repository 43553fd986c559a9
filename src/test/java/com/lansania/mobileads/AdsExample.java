/*
 * Initializes four adapter configurations against the game's UnityPlayerActivity with one shared
 * config map, and prints each network's completion code. The main looper is idled before the
 * banner load, so completions posted there print first. The banner listener adds the loaded view
 * to the activity's content frame and prints whether that frame became its parent. It makes no
 * assertions; its output is the result.
 */
package com.lansania.mobileads;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ChuanshanjiaAdapterConfiguration;
import com.lansania.common.BaseAdapterConfiguration;
import com.soldelia.mine.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Sets up each ad network with an example configuration, as the mediation does before a network's
 * first load, and loads an AdMob banner into the game's activity, printing what the listeners heard.
 * Run on demand: mvn -B test -Dtest=AdsExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {

    @Test
    public void run() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        Map<String, String> config = new HashMap<>();
        config.put("appid", "example-app");
        config.put("appname", "Mine");
        config.put("removeMopubAgent", "1");
        BaseAdapterConfiguration[] networks = {new KsAdapterConfiguration(), new GDTAdapterConfiguration(),
                new ChuanshanjiaAdapterConfiguration(), new GooglePlayServicesAdapterConfiguration()};
        for (BaseAdapterConfiguration network : networks) {
            // The callback receives the configuration class and a code, printed by simple class
            // name and enum name.
            network.initializeNetwork(activity, config, (clazz, code) ->
                    System.out.println("Network " + clazz.getSimpleName() + ": " + code.name()));
        }
        // Runs initialization callbacks posted to the main looper before the banner is requested.
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, String> extras = new HashMap<>();
        extras.put("adUnitID", "example-banner");
        // Width and height are passed as text, with unit id and size in the same extras map the
        // mediation uses.
        extras.put("adWidth", "320");
        extras.put("adHeight", "50");
        ViewGroup content = activity.findViewById(android.R.id.content);
        new GooglePlayServicesBanner().loadBanner(activity, new CustomEventBanner.CustomEventBannerListener() {
            public void onBannerLoaded(View bannerView) {
                content.addView(bannerView);
                // getParent is compared with the content frame to show that addView attached the
                // banner.
                System.out.println("Banner loaded: " + bannerView.getClass().getSimpleName()
                        + ", in the activity: " + (bannerView.getParent() == content));
            }

            public void onBannerFailed(LansaNiaErrorCode errorCode) {
                System.out.println("Banner failed: " + errorCode.name());
            }

            public void onBannerClicked() {
                System.out.println("Banner clicked");
            }
        }, new HashMap<>(), extras);
        // Lets the banner's posted load callbacks run, so their prints appear before the test
        // ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
