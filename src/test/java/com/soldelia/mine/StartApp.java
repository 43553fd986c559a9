package com.soldelia.mine;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app the way Android does (App, then the launcher activity to resumed), lets the
 * 10 s splash timer run and prints what Unity received. Run on demand: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        UnityPlayer player = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("Started " + activity.getClass().getName() + " (App: " + App.instance + "), splash shown: " + (player.getChildCount() > 0));
        // The splash timer (10 s) and its fade-out (0.5 s).
        ShadowLooper.idleMainLooper(10500, TimeUnit.MILLISECONDS);
        System.out.println("After the splash timer, splash shown: " + (player.getChildCount() > 0));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            System.out.println("Unity received: " + item.msg);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Umeng")) {
            System.out.println("Umeng recorded: " + item.msg);
        }
        assertEquals(0, player.getChildCount());
    }
}
