/*
 * Checks under Robolectric that the push manager binds an account only when a manifest metadata
 * flag is set, and that it rejects or clamps local notifications. Neither test talks to a push
 * service. Both read what the push layer wrote to the shadow log under the tag XGPushManager,
 * through pushLog, and assert on those log lines and on the message objects the manager changed.
 */
package com.branelin.sdk.push;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import identity.UserIdentity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BranelinSDKPushManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BranelinSDKPushManager push = BranelinSDKPushManager.getInstance();

    /** What the push SDK logged, as "call argument". */
    private static List<String> pushLog(String call) {
        // The prefix is the call name plus a space, so a name such as bindAccount never matches a
        // longer call name that starts with it.
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XGPushManager")) {
            if (item.msg.startsWith(call + " ")) found.add(item.msg);
        }
        return found;
    }

    @Test
    public void initStartsPushOnlyWhenTheSettingEnablesIt() {
        // The first init runs before any metadata flag is set, so no bindAccount line may appear
        // yet.
        push.init(app);
        assertTrue(pushLog("bindAccount").isEmpty());

        // Writes the flag into the app's own application metaData through the shadow package
        // manager, where the second init finds it. The expected bind argument is whatever
        // UserIdentity.getPuid returns for this app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("sdk_enable_start_push", true);
        push.init(app);
        assertEquals(List.of("bindAccount " + UserIdentity.getPuid(app)), pushLog("bindAccount"));
    }

    @Test
    public void addLocalNotificationChecksAndClamps() {
        // An empty title and a non-numeric hour ("7a") are both refused, and neither reaches the
        // push log.
        assertFalse(push.addLocalNotification(app, new BranelinSDKLocalMsg("", "c", "20260101", "7", "5")));
        assertFalse(push.addLocalNotification(app, new BranelinSDKLocalMsg("t", "c", "20260101", "7a", "5")));
        assertTrue(pushLog("addLocalNotification").isEmpty());

        // Out-of-range times are accepted but rewritten on the message itself: hour 25 becomes
        // "23", minute 60 becomes "59", and an empty content is still allowed.
        BranelinSDKLocalMsg high = new BranelinSDKLocalMsg("t", "", "20260101", "25", "60");
        assertTrue(push.addLocalNotification(app, high));
        assertEquals("23", high.getHour());
        assertEquals("59", high.getMin());
        // Negative values clamp to the bottom of the range, and the result is zero-padded: -1 and
        // -5 both become "00".
        BranelinSDKLocalMsg low = new BranelinSDKLocalMsg("t", "c", "20260101", "-1", "-5");
        assertTrue(push.addLocalNotification(app, low));
        assertEquals("00", low.getHour());
        assertEquals("00", low.getMin());
        BranelinSDKLocalMsg kept = new BranelinSDKLocalMsg("t", "c", "20260101", "7", "5");
        assertTrue(push.addLocalNotification(app, kept));
        // An hour already in range keeps its text as given ("7" is not padded), and the three
        // accepted messages give exactly three log lines.
        assertEquals("7", kept.getHour());
        assertEquals(3, pushLog("addLocalNotification").size());
    }
}
