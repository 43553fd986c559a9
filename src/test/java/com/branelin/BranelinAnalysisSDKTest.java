package com.branelin;

import android.app.Application;
import android.os.Looper;

import com.base.log.JMData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BranelinAnalysisSDKTest {

    private static List<JMData.Event> named(String name) {
        List<JMData.Event> found = new ArrayList<>();
        synchronized (JMData.getEvents()) {
            for (JMData.Event e : JMData.getEvents()) {
                if (e.name.equals(name)) {
                    found.add(e);
                }
            }
        }
        return found;
    }

    @Test
    public void initNeedsOnCreateThenSendsSdkInitAndCustomEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BranelinAnalysisSDK.mContext = null;
        JMData.getEvents().clear();

        // Before onCreate: nothing starts.
        BranelinAnalysisSDK.init("GOOGLE_PLAY", "appkey", "salt");
        BranelinAnalysisSDK.onCreate(app);
        BranelinAnalysisSDK.init("GOOGLE_PLAY", "appkey", "salt");
        long end = System.currentTimeMillis() + 5000;
        while (named("sdk_init").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        List<JMData.Event> init = named("sdk_init");
        assertEquals(1, init.size());
        assertEquals("GOOGLE_PLAY", init.get(0).attributes.get("distributor"));

        BranelinAnalysisSDK.onResume();
        BranelinAnalysisSDK.logCustomEvent("level_up", Collections.singletonMap("level", "3"));
        BranelinAnalysisSDK.logStartPlayAd("gdt", "reward", "p1", "u1", "shop", 1.5);
        BranelinAnalysisSDK.onPause();
        assertEquals("3", named("level_up").get(0).attributes.get("level"));
        assertEquals(1.5, named("ToponStartPlayAd").get(0).attributes.get("placementPrice"));
    }
}
