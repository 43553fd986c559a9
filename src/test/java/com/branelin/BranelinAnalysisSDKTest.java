package com.branelin;

import android.os.Looper;

import com.base.log.JMData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
    public void initNeedsTheHostActivityThenSendsSdkInitAndCustomEvents() throws Exception {
        BranelinAnalysisSDK.mContext = null;
        JMData.getEvents().clear();

        // Before the host activity's onCreate: nothing starts.
        BranelinAnalysisSDK.init("GOOGLE_PLAY", "appkey", "salt");
        Robolectric.buildActivity(com.soldelia.mine.UnityPlayerActivity.class).setup();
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

        BranelinAnalysisSDK.logCustomEvent("level_up", Collections.singletonMap("level", "3"));
        BranelinAnalysisSDK.logStartPlayAd("gdt", "reward", "p1", "u1", "shop", 1.5);
        assertEquals("3", named("level_up").get(0).attributes.get("level"));
        assertEquals(1.5, named("ToponStartPlayAd").get(0).attributes.get("placementPrice"));
    }
}
