/*
 * Tests GooglePlayServicesBanner through its listener and its private fields. A load idles the
 * main looper so onBannerLoaded can capture the AdView in adView, and the test then calls that
 * view's AdListener directly to check click and error mapping. The extras helper supplies a unit
 * id and a 320×50 size, plus an optional smartBanner value. ReflectionHelpers reads the adSize and
 * request fields the adapter set on the view.
 */
package com.lansania.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayServicesBannerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();
    private AdView adView;

    private final CustomEventBanner.CustomEventBannerListener listener = new CustomEventBanner.CustomEventBannerListener() {
        public void onBannerLoaded(View bannerView) { adView = (AdView) bannerView; heard.add("loaded"); }
        public void onBannerFailed(LansaNiaErrorCode errorCode) { heard.add("failed:" + errorCode.name()); }
        public void onBannerClicked() { heard.add("clicked"); }
    };

    private AdView load(Map<String, String> extras) {
        new GooglePlayServicesBanner().loadBanner(activity, listener, new HashMap<>(), extras);
        // Idling lets a posted onBannerLoaded run before adView is returned. If nothing loaded,
        // adView is whatever the test already held.
        shadowOf(Looper.getMainLooper()).idle();
        return adView;
    }

    private static Map<String, String> extras(String smartBanner) {
        Map<String, String> extras = new HashMap<>();
        extras.put("adUnitID", "unit");
        extras.put("adWidth", "320");
        extras.put("adHeight", "50");
        if (smartBanner != null) extras.put("smartBanner", smartBanner);
        return extras;
    }

    @Test
    public void bannerLoadsClicksAndMapsAdMobErrors() {
        AdView view = load(extras(null));
        // An opened ad is reported as a click.
        view.getAdListener().onAdOpened();
        // Error mapping: internal gives INTERNAL_ERROR, invalid request gives
        // ADAPTER_CONFIGURATION_ERROR, network gives NO_CONNECTION, no fill gives NO_FILL, and an
        // unknown code such as 99 gives UNSPECIFIED.
        for (int code : new int[]{AdRequest.ERROR_CODE_INTERNAL_ERROR, AdRequest.ERROR_CODE_INVALID_REQUEST,
                AdRequest.ERROR_CODE_NETWORK_ERROR, AdRequest.ERROR_CODE_NO_FILL, 99}) {
            view.getAdListener().onAdFailedToLoad(code);
        }
        assertEquals(Arrays.asList("loaded", "clicked", "failed:INTERNAL_ERROR", "failed:ADAPTER_CONFIGURATION_ERROR",
                "failed:NO_CONNECTION", "failed:NO_FILL", "failed:UNSPECIFIED"), heard);
    }

    @Test
    public void extrasWithoutSizesOrUnitFail() {
        Map<String, String> noWidth = extras(null);
        // Without adWidth the load fails with NETWORK_NO_FILL and never reports "loaded".
        noWidth.remove("adWidth");
        load(noWidth);
        assertEquals(Arrays.asList("failed:NETWORK_NO_FILL"), heard);
    }

    @Test
    public void smartBannerOrAdaptiveWidthOfTheScreen() {
        // smartBanner "1" selects the smart banner size.
        assertSame(AdSize.SMART_BANNER, ReflectionHelpers.getField(load(extras("1")), "adSize"));
        android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        AdSize adaptive = ReflectionHelpers.getField(load(extras("0")), "adSize");
        // With "0" the width is the screen width in dp, truncated: for example 1080 px at density
        // 3.0 gives 360.
        assertEquals((int) (metrics.widthPixels / metrics.density), adaptive.getWidth());
    }

    @Test
    public void npaOfTheNetworkConfigurationIsForwarded() {
        Map<String, String> config = new HashMap<>();
        config.put("npa", "1");
        config.put("appid", "app");
        // The network configuration must be initialized before the banner loads, so the npa value
        // it stores is present when the request is built.
        new GooglePlayServicesAdapterConfiguration().initializeNetwork(activity, config, (c, e) -> { });
        AdRequest request = ReflectionHelpers.getField(load(extras(null)), "request");
        Map<Class<?>, Bundle> networkExtras = ReflectionHelpers.getField(request, "networkExtras");
        // The value ends up in the request's network extras bundle keyed by AdMobAdapter.
        assertEquals("1", networkExtras.get(AdMobAdapter.class).getString("npa"));
    }
}
