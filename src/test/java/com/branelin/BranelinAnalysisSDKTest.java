/*
 * Robolectric test of the analytics SDK, read back from lines logged under "JMData" as "event
 * <name> <attributes>". It checks that init waits for the host activity, that a later init sends
 * one sdk_init event with the distributor, and that custom and ad events carry their attributes.
 */
package com.branelin;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BranelinAnalysisSDKTest {

    /** What the log collector logged of the named event: its attributes. */
    private static List<String> named(String name) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JMData")) {
            // The trailing space keeps a name from matching a longer name that starts with it.
            if (item.msg.startsWith("event " + name + " ")) {
                found.add(item.msg.substring(("event " + name + " ").length()));
            }
        }
        return found;
    }

    @Test
    public void initNeedsTheHostActivityThenSendsSdkInitAndCustomEvents() throws Exception {
        // Clearing the stored context makes the first init run as if no host activity existed yet.
        BranelinAnalysisSDK.mContext = null;

        // Before the host activity's onCreate: nothing starts.
        BranelinAnalysisSDK.init("GOOGLE_PLAY", "appkey", "salt");
        Robolectric.buildActivity(com.soldelia.mine.UnityPlayerActivity.class).setup();
        BranelinAnalysisSDK.init("GOOGLE_PLAY", "appkey", "salt");
        // sdk_init arrives asynchronously, so the looper is idled for up to five seconds; the
        // extra pause lets a duplicate show up before the count is checked.
        long end = System.currentTimeMillis() + 5000;
        while (named("sdk_init").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> init = named("sdk_init");
        assertEquals(1, init.size());
        assertTrue(init.get(0).contains("distributor=GOOGLE_PLAY"));

        BranelinAnalysisSDK.logCustomEvent("level_up", Collections.singletonMap("level", "3"));
        BranelinAnalysisSDK.logStartPlayAd("gdt", "reward", "p1", "u1", "shop", 1.5);
        assertEquals("{level=3}", named("level_up").get(0));
        assertTrue(named("ToponStartPlayAd").get(0).contains("placementPrice=1.5"));
    }
}
