package com.lansania.mobileads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.ChuanshanjiaAdapterConfiguration;
import com.lansania.common.BaseAdapterConfiguration;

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
        Map<String, String> config = new HashMap<>();
        config.put("appid", "app-1");
        config.put("appname", "mine");
        config.put("removeMopubAgent", "1");
        BaseAdapterConfiguration[] networks = {new KsAdapterConfiguration(), new GDTAdapterConfiguration(),
                new ChuanshanjiaAdapterConfiguration(), new GooglePlayServicesAdapterConfiguration()};
        for (BaseAdapterConfiguration network : networks) {
            network.initializeNetwork(activity, config,
                    (clazz, code) -> heard.add(clazz.getSimpleName() + ":" + code.name()));
        }
        // GDT has nothing to start without an app id.
        new GDTAdapterConfiguration().initializeNetwork(activity, Collections.emptyMap(),
                (clazz, code) -> heard.add(clazz.getSimpleName() + ":" + code.name()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("KsAdapterConfiguration:ADAPTER_INITIALIZATION_SUCCESS",
                "GDTAdapterConfiguration:ADAPTER_INITIALIZATION_SUCCESS",
                "ChuanshanjiaAdapterConfiguration:ADAPTER_INITIALIZATION_SUCCESS",
                "GDTAdapterConfiguration:ADAPTER_CONFIGURATION_ERROR",
                "GooglePlayServicesAdapterConfiguration:ADAPTER_INITIALIZATION_SUCCESS"), heard);
        assertEquals("app-1", ChuanshanjiaAdapterConfiguration.AppID);
    }
}
