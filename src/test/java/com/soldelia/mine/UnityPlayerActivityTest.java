/*
 * Exercises UnityPlayerActivity under Robolectric. Each test starts from an activity already
 * driven to resumed in setUp, calls the mine_ methods the game uses, and inspects their effects
 * through Robolectric shadows. Messages to Unity and Umeng calls are read back from log entries
 * under the UnityPlayer tag and under "Umeng", and started activities from the shadow activity.
 * Timed work such as the splash fade and the share timer is checked by advancing the main looper
 * by set amounts. Values kept through DeviceUtils and in static fields of App persist between
 * calls, so several checks depend on the order of calls within a test.
 */
package com.soldelia.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Vibrator;
import android.view.ViewGroup;

import app.util.DeviceUtils;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    private Application app;
    /**
     * Kept so tests can drive later lifecycle steps, such as pause, resume and destroy, on the
     * same activity.
     */
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup() runs create, start, postCreate, resume and visible, so each test begins after
        // the launch steps have already logged.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Gathers the message text of each log entry under one tag in logging order. Counts therefore
     * include everything logged since launch in this test.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private UnityPlayer player() {
        // The player is the first child of the content view, and its own child is the splash
        // overlay: a child count of 1 means the splash is showing, 0 that it is gone.
        return (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private boolean receiverRegistered() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // Compared by identity with the activity's field, so only that exact receiver instance
            // counts.
            if (wrapper.getBroadcastReceiver() == activity.networkChangedReceiver) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void launchShowsThePlayerAndSplashThenTellsUnityEachStep() {
        assertEquals(app, App.instance);
        assertEquals(1, player().getChildCount());
        // Two Unity messages after launch, from start and resume; the later total of six builds on
        // these.
        assertEquals(2, logs(UnityPlayer.TAG).size());
        List<String> umeng = logs("Umeng");
        assertTrue(umeng.contains("UMGameAgent.init()"));
        assertTrue(umeng.contains("UMGameAgent.onResume()"));
        // The launch event carries the device model as its parameter.
        assertTrue(umeng.contains("UMGameAgent.onEvent(, " + Build.MODEL + ")"));
        assertTrue(receiverRegistered());

        // 10500 ms covers the splash timer and its fade, after which the overlay child is removed.
        ShadowLooper.idleMainLooper(10500, TimeUnit.MILLISECONDS);
        assertEquals(0, player().getChildCount());

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // Matches deviceFactsForTheGame, where mine_isNetworkAvailable is false in this
        // environment.
        assertTrue(logs(UnityPlayer.TAG).contains(".(false)"));

        controller.pause().stop().destroy();
        // start, resume, the connectivity change, then pause, stop and destroy.
        assertEquals(6, logs(UnityPlayer.TAG).size());
        // Destroy unregisters the network receiver.
        assertFalse(receiverRegistered());
    }

    @Test
    public void firstLaunchIsCountedOnce() {
        // The launch in setUp was the first: it stored that, so its resume counted no second first launch.
        assertFalse(DeviceUtils.loadBoolean(app, "", true));
        assertEquals(1, Collections.frequency(logs("Umeng"), "UMGameAgent.onEvent()"));
        // A second launch in the same process raises the count from 1 to 2, so each launch logs
        // this event once.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertEquals(2, Collections.frequency(logs("Umeng"), "UMGameAgent.onEvent()"));
    }

    @Test
    public void pushMessageInLaunchAndNewIntentIsRead() {
        // The message comes from the new intent's extra. Only the newest entry under that tag is
        // checked, because launch may have logged there before.
        activity.onNewIntent(new Intent().putExtra("", "news"));
        assertEquals("news", ShadowLog.getLogsForTag("").get(ShadowLog.getLogsForTag("").size() - 1).msg);
    }

    @Test
    public void hideSplashPageFadesTheOverlayOut() {
        activity.mine_hideSplashPage();
        // 600 ms is enough for the fade to finish; the overlay is removed only when the fade ends.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(0, player().getChildCount());
    }

    @Test
    public void deviceFactsForTheGame() {
        assertFalse(activity.mine_isNetworkAvailable());
        assertEquals(2, activity.mine_ver_code());
        assertEquals("", activity.mine_pg());
        assertFalse(activity.mine_debug());
        assertEquals(app.getResources().getConfiguration().locale.toString(), activity.mine_lang());
        assertEquals("", activity.mine_ver());
        assertEquals(DeviceUtils.normalizeSpaces(Build.MANUFACTURER), activity.mine_dev_fac());
        assertEquals("", activity.mine_channel());
        assertEquals(Build.VERSION.SDK_INT, activity.mine_sdk_int());
        assertEquals(DeviceUtils.normalizeSpaces(Build.MODEL), activity.mine_dev_model());
        // Clearing the active network makes mine_network return an empty string.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("", activity.mine_network());
        assertTrue(activity.mine_isRoot());
        assertEquals("", activity.mine_os_ver());
        assertFalse(activity.mine_isProxy());
        // Compared against DeviceUtils.hasVpnInterface itself rather than a fixed value, so the
        // check holds whatever the machine running it reports.
        assertEquals(DeviceUtils.hasVpnInterface(), activity.mine_isVPN());
        String umid = activity.mine_umid();
        assertFalse(umid.isEmpty());
        // The id is generated once and reused, so a second call returns the same non-empty value.
        assertEquals(umid, activity.mine_umid());
        assertEquals("", activity.mine_aid());
        assertEquals("", activity.mine_imsi());
        assertEquals(Locale.getDefault().getCountry(), activity.mine_getCountry());
    }

    @Test
    public void storedValuesForTheGame() {
        activity.mine_sendUID("uid-1");
        // mine_sendUID posts its work to the main thread, so App.uid is set only after idling.
        ShadowLooper.idleMainLooper();
        assertEquals("uid-1", App.uid);
        // All hidden keys are the same key, so each stored value reads back the last one written.
        assertEquals("uid-1", activity.mine_getFirebaseToken());
        assertEquals("uid-1", activity.mine_getAdWords());
        // Clearing empties the shared stored value, so mine_idfa then reads an empty string.
        activity.mine_clearAdWords();
        assertEquals("", activity.mine_idfa());

        activity.mine_onProfileSignIn("player");
        assertEquals("player", App.signInUid);
        // The sign-in id reaches Umeng as its String.hashCode, not as text.
        assertTrue(logs("Umeng").contains("UMGameAgent.onProfileSignIn(" + "player".hashCode() + ")"));
    }

    @Test
    public void gameAnalyticsReachUmeng() {
        activity.mine_startLevel("1");
        activity.mine_finishLevel("1");
        activity.mine_failLevel("2");
        activity.mine_setPlayerLevel(3);
        activity.mine_onEvent("tap");
        activity.mine_onEventParam("tap", "button");
        Map<String, String> params = new HashMap<>();
        params.put("k", "v");
        activity.mine_onEvent("buy", params);
        activity.mine_onEventValue("score", 7);
        List<String> umeng = logs("Umeng");
        for (String call : new String[]{"startLevel(1)", "finishLevel(1)", "failLevel(2)", "setPlayerLevel(3)",
                "onEvent(tap)", "onEvent(tap, button)", "onEvent(buy, {k=v})", "onEventValue(score, null, 7)"}) {
            // Passing the call as the message names the missing call when the assertion fails.
            assertTrue(call, umeng.contains("UMGameAgent." + call));
        }
    }

    @Test
    public void shareOpensTheChooserAndTellsUnityOnResume() {
        // The JSON carries a label and a link; only the link is checked, as an extra of the
        // chooser's inner intent.
        activity.mine_share("{\"label\":\"Play with me\",\"link\":\"https://example.com/invite\"}");
        ShadowLooper.idleMainLooper();
        // The chooser wraps the share intent, and EXTRA_INTENT returns the inner one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.com/invite", share.getStringExtra(""));

        // Lets the share-ready timer run out, so the pause and resume that follow report true to
        // Unity.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        controller.pause().resume();
        assertTrue(logs(UnityPlayer.TAG).contains(".(true)"));
    }

    @Test
    public void shareReadyTimerRestartsAndCancels() {
        assertTrue(ShareUtils.shareText(activity, null, "x"));
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        // Restarting at 3000 ms resets the countdown. At 6000 ms the flag is still not set; only
        // at 6500 ms, 3.5 s after the restart, does it become ready.
        ShareUtils.startReadyTimer();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertFalse(ShareUtils.isShareReady());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(ShareUtils.isShareReady());

        ShareUtils.shareText(activity, null, "x");
        // recycle cancels the pending timer, so even after 4000 ms the flag stays false.
        ShareUtils.recycle();
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertFalse(ShareUtils.isShareReady());
    }

    @Test
    public void toastAndCopy() {
        activity.mine_toast("hello");
        ShadowLooper.idleMainLooper();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        activity.mine_copy("text", "copied");
        // The clipboard service is looked up by a hidden name, so nothing is copied.
        assertFalse(((android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    @Test
    public void linksOpenMarketPagesUrlsAndApps() {
        activity.mine_openAppInGooglePlay();
        ShadowLooper.idleMainLooper();
        assertEquals("com.soldelia.mine", shadowOf(activity).getNextStartedActivity().getDataString());

        App.channel = "store";
        activity.mine_openAppInGooglePlayByPg("com.other.game");
        ShadowLooper.idleMainLooper();
        // The data joins the given package, soldelia_mine and App.channel, here store.
        assertEquals("com.other.gamesoldelia_minestore", shadowOf(activity).getNextStartedActivity().getDataString());
        // App.channel is static, so it is restored for the tests that follow.
        App.channel = "";

        activity.mine_openWebPage("https://example.com");
        ShadowLooper.idleMainLooper();
        assertEquals("https://example.com", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.mine_updateApp("{\"url\":\"https://example.com/new\",\"fallbackUrl\":\"com.soldelia.mine\"}");
        ShadowLooper.idleMainLooper();
        // With a url present, the started activity carries that url.
        assertEquals("https://example.com/new", shadowOf(activity).getNextStartedActivity().getDataString());

        // Robolectric counts the app's own package as installed; an unknown package is not.
        assertTrue(activity.mine_checkAppInstalled("com.soldelia.mine"));
        assertFalse(activity.mine_checkAppInstalled("com.missing.app"));
        activity.mine_openApp("com.soldelia.mine");
        ShadowLooper.idleMainLooper();
        // Opening its own package resolves to the launcher activity.
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackWithoutAMailAppSaysSo() {
        activity.mine_feedback("It crashed");
        ShadowLooper.idleMainLooper();
        // The e-mail intent's action is hidden, so no mail app answers it and the toast says so.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vibrateAndCancel() throws InterruptedException {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibration starts off the test thread, so the loop polls up to 100 times at 20 ms
        // each, about 2 s, before asserting.
        activity.mine_vibrate(300, 100);
        for (int i = 0; i < 100 && !shadowOf(vibrator).isVibrating(); i++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(vibrator).isVibrating());
        // The first argument, 300, is the duration the shadow vibrator records; the 100 is not
        // checked.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        activity.mine_virateCancel();
        ShadowLooper.idleMainLooper();
        // Cancel reaches the vibrator only once the main looper runs.
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void loginDataRoundTripsAndChecksItsSuffix() {
        String encrypted = activity.mine_encryptedString("", "secret", "token");
        // Encryption takes a secret and a suffix, and the output differs from their plain
        // concatenation.
        assertNotEquals("secrettoken", encrypted);
        assertEquals("secret", activity.mine_decryptedString("", encrypted, "token"));
        // Decrypting with a different suffix gives an empty string, so the suffix acts as a check.
        assertEquals("", activity.mine_decryptedString("", encrypted, "other"));
        // With an empty suffix nothing is stripped, so the whole text secrettoken comes back.
        assertEquals("secrettoken", activity.mine_decryptedString("", encrypted, ""));
        assertEquals("", activity.mine_decryptedString("", "", "token"));
        // Input that the encrypt call did not produce decrypts to an empty string rather than
        // throwing.
        assertEquals("", activity.mine_decryptedString("", "bm90IGNpcGhlcg==", "token"));
    }
}
