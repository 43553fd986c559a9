/*
 * Checks what four ad-network adapter configurations report to an initialization listener. It
 * first starts GDT and Chuanshanjia without a usable app id and GooglePlayServices with minimal
 * settings. It then starts all four with a full configuration map and idles the main looper so
 * results posted there arrive. The ordered results are compared, and the static app id the
 * Chuanshanjia adapter keeps is read afterwards.
 */
package com.lansania.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.ChuanshanjiaAdapterConfiguration;
import com.lansania.common.BaseAdapterConfiguration;
import com.lansania.common.OnNetworkInitializationFinishedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NetworkConfigurationsTest {

    @Test
    public void eachNetworkTellsItsListenerTheResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        // Each result is recorded as the simple class name plus the code name, e.g.
        // GDTAdapterConfiguration:ADAPTER_CONFIGURATION_ERROR, so the list captures both order and
        // outcome.
        OnNetworkInitializationFinishedListener listener = (clazz, code) -> heard.add(clazz.getSimpleName() + ":" + code.name());
        // GDT and Pangle have nothing to start without an app id, and a failed Pangle start is not kept.
        ChuanshanjiaAdapterConfiguration.initSuccess = false;
        new GDTAdapterConfiguration().initializeNetwork(activity, Collections.emptyMap(), listener);
        // An empty app id counts as missing and yields ADAPTER_CONFIGURATION_ERROR, the second
        // expected entry.
        new ChuanshanjiaAdapterConfiguration().initializeNetwork(activity, Collections.singletonMap("appid", ""), listener);
        assertFalse(ChuanshanjiaAdapterConfiguration.initSuccess);
        // AdMob without the agent flag, with no configuration or an app id only, is done at once.
        GooglePlayServicesAdapterConfiguration.removeMopubAgent = false;
        new GooglePlayServicesAdapterConfiguration().initializeNetwork(activity, Collections.emptyMap(), listener);
        new GooglePlayServicesAdapterConfiguration().initializeNetwork(activity, Collections.singletonMap("appid", "app-1"), listener);
        Map<String, String> config = new HashMap<>();
        config.put("appid", "app-1");
        config.put("appname", "mine");
        config.put("removeMopubAgent", "1");
        // The order of this array fixes the order of the last four expected results, because the
        // looper is idled only after all four have started.
        BaseAdapterConfiguration[] networks = {new KsAdapterConfiguration(), new GDTAdapterConfiguration(),
                new ChuanshanjiaAdapterConfiguration(), new GooglePlayServicesAdapterConfiguration()};
        for (BaseAdapterConfiguration network : networks) {
            network.initializeNetwork(activity, config, listener);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("GDTAdapterConfiguration:ADAPTER_CONFIGURATION_ERROR",
                "ChuanshanjiaAdapterConfiguration:ADAPTER_CONFIGURATION_ERROR",
                "GooglePlayServicesAdapterConfiguration:ADAPTER_INITIALIZATION_SUCCESS",
                "GooglePlayServicesAdapterConfiguration:ADAPTER_INITIALIZATION_SUCCESS",
                "KsAdapterConfiguration:ADAPTER_INITIALIZATION_SUCCESS",
                "GDTAdapterConfiguration:ADAPTER_INITIALIZATION_SUCCESS",
                "ChuanshanjiaAdapterConfiguration:ADAPTER_INITIALIZATION_SUCCESS",
                "GooglePlayServicesAdapterConfiguration:ADAPTER_INITIALIZATION_SUCCESS"), heard);
        // After a successful start, the app id from the configuration map stays in a static field
        // of the adapter.
        assertEquals("app-1", ChuanshanjiaAdapterConfiguration.AppID);
    }
}
