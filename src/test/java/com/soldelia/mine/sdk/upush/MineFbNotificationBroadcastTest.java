/*
 * Sends click and dismiss broadcasts straight to MineFbNotificationBroadcast after a full activity
 * launch and checks their effects. A click logs one more Umeng event and starts
 * UnityPlayerActivity with FLAG_ACTIVITY_CLEAR_TOP; a dismiss logs nothing new and starts nothing.
 * Event counts are taken before and after each broadcast, because the launch itself logs events
 * with the same prefix.
 */
package com.soldelia.mine.sdk.upush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.soldelia.mine.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MineFbNotificationBroadcastTest {

    private Application launch() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        // Clears the activities queued during launch, so getNextStartedActivity sees only what the
        // broadcast starts.
        shadowOf(app).clearNextStartedActivities();
        return app;
    }

    private static int pushEvents() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Umeng")) {
            count += item.msg.startsWith("UMGameAgent.onEvent(, ") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void clickLogsTheEventAndReopensTheGame() {
        Application app = launch();
        int before = pushEvents();
        // An explicit intent names the receiver class, and the action travels as an extra under
        // actionKey rather than as the intent action.
        app.sendBroadcast(new Intent().setClass(app, MineFbNotificationBroadcast.class)
                .putExtra(MineFbNotificationBroadcast.actionKey, MineFbNotificationBroadcast.ACTION_CLICK));
        ShadowLooper.idleMainLooper();

        assertEquals(before + 1, pushEvents());
        Intent reopened = shadowOf(app).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), reopened.getComponent().getClassName());
        // Checked as a bit mask, so other flags may be set as well.
        assertTrue((reopened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void dismissOnlyLogs() {
        Application app = launch();
        int before = pushEvents();
        app.sendBroadcast(new Intent().setClass(app, MineFbNotificationBroadcast.class)
                .putExtra(MineFbNotificationBroadcast.actionKey, MineFbNotificationBroadcast.ACTION_DISMISS));
        ShadowLooper.idleMainLooper();

        assertEquals(before, pushEvents());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
