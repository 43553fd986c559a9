/*
 * Checks the input rules shared by the interstitial and rewarded video adapters of three ad
 * networks. They need an Activity, a non-empty codeid extra and, for GDT, an app id; rewards need
 * a verified view; and an empty ad list must count as a failure. Interstitial callbacks are turned
 * into strings in heard. Rewarded video results go through the static listener of
 * LansaNiaRewardedVideoManager, which each rewarded test replaces with a GameListener overriding
 * just the callback it needs.
 */
package com.lansania.mobileads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.ChuanshanjiaPicInterstitial;
import com.bytedance.ChuanshanjiaRewardedVideo;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lansania.common.LansaNiaReward;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.protocol.model.AdScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    private final CustomEventInterstitial.CustomEventInterstitialListener listener =
            new CustomEventInterstitial.CustomEventInterstitialListener() {
                // Each callback appends a tag, and failures carry the error code name, so a whole
                // sequence can be compared with one assertEquals.
                public void onInterstitialLoaded() { heard.add("loaded"); }
                public void onInterstitialFailed(LansaNiaErrorCode errorCode) { heard.add("failed:" + errorCode.name()); }
                public void onInterstitialShown() { heard.add("shown"); }
                public void onInterstitialClicked() { heard.add("clicked"); }
                public void onInterstitialDismissed() { heard.add("dismissed"); }
            };

    private static Map<String, String> extras(String key, String value) {
        Map<String, String> extras = new HashMap<>();
        extras.put(key, value);
        return extras;
    }

    @Test
    public void interstitialsNeedAnActivityAndACodeId() {
        CustomEventInterstitial[] adapters = {new GDTInterstitial(), new KsInterstitial(), new ChuanshanjiaPicInterstitial()};
        for (CustomEventInterstitial adapter : adapters) {
            // Each adapter gets two bad calls, an Application context with a codeid and an
            // Activity with no codeid. That is six failures, and the empty codeid below makes the
            // seven INTERNAL_ERROR entries.
            adapter.loadInterstitial(RuntimeEnvironment.getApplication(), listener, new HashMap<>(), extras("codeid", "1"));
            adapter.loadInterstitial(activity, listener, new HashMap<>(), extras("other", "1"));
            // Idles the main looper in case an adapter posts its failure there.
            shadowOf(Looper.getMainLooper()).idle();
        }
        CustomEventInterstitial pangle = new ChuanshanjiaPicInterstitial();
        // An empty codeid string is refused just like a missing one.
        pangle.loadInterstitial(activity, listener, new HashMap<>(), extras("codeid", ""));
        assertEquals(Collections.nCopies(7, "failed:INTERNAL_ERROR"), heard);
    }

    @Test
    public void gdtInterstitialWithoutTheAppIdFails() {
        // APP_ID is a static field. It is restored in finally so the empty value cannot leak into
        // other tests, even if the load throws.
        String appId = GDTAdapterConfiguration.APP_ID;
        GDTAdapterConfiguration.APP_ID = "";
        try {
            new GDTInterstitial().loadInterstitial(activity, listener, new HashMap<>(), extras("codeid", "1"));
        } finally {
            GDTAdapterConfiguration.APP_ID = appId;
        }
        assertEquals(Arrays.asList("failed:ADAPTER_CONFIGURATION_ERROR"), heard);
    }

    @Test
    public void rewardedVideosNeedACodeId() throws Exception {
        List<String> failures = new ArrayList<>();
        LansaNiaRewardedVideoManager.setVideoListener(new JDRewardManagerTest.GameListener() {
            @Override
            public void onRewardedVideoLoadFailure(String id, LansaNiaErrorCode e) { failures.add(e.name()); }
        });
        CustomEventRewardedVideo[] adapters = {new GDTRewardedVideo(), new KsRewardedVideo(), new ChuanshanjiaRewardedVideo()};
        for (CustomEventRewardedVideo adapter : adapters) {
            // Without codeid each of the three adapters reports INTERNAL_ERROR to the manager's
            // listener; no looper idle is needed here.
            adapter.loadWithSdkInitialized(activity, new HashMap<>(), extras("other", "1"));
        }
        assertEquals(Collections.nCopies(3, "INTERNAL_ERROR"), failures);
    }

    @Test
    public void pangleRewardsOnlyAVerifiedViewWithItsReward() throws Exception {
        List<LansaNiaReward> rewards = new ArrayList<>();
        LansaNiaRewardedVideoManager.setVideoListener(new JDRewardManagerTest.GameListener() {
            @Override
            public void onRewardedVideoCompleted(Set<String> ids, LansaNiaReward reward) { rewards.add(reward); }
        });
        CustomEventRewardedVideo adapter = new ChuanshanjiaRewardedVideo();
        adapter.loadWithSdkInitialized(activity, new HashMap<>(), extras("codeid", "1"));
        // Idles so the loaded ad is stored before its private field is read.
        shadowOf(Looper.getMainLooper()).idle();
        TTRewardVideoAd ad = ReflectionHelpers.getField(adapter, "mTTRewardVideoAd");
        // Reaches into the adapter's ad object for the interaction listener it registered, so the
        // test can call onRewardVerify the way the network would.
        TTRewardVideoAd.RewardAdInteractionListener network = ReflectionHelpers.getField(ad, "listener");
        // An unverified call yields no reward. The verified call with amount 5 and label "gems"
        // yields exactly one reward carrying those values.
        network.onRewardVerify(false, 0, "");
        network.onRewardVerify(true, 5, "gems");
        assertEquals(1, rewards.size());
        assertEquals("gems", ReflectionHelpers.getField(rewards.get(0), "label"));
        assertEquals(5, (int) ReflectionHelpers.getField(rewards.get(0), "amount"));
    }

    @Test
    public void ksInterstitialWithAnEmptyListOnlyFails() {
        // Replaces the static request manager with a stub whose full-screen load answers with an
        // empty list. It is set back to null after the load.
        KsAdapterConfiguration.adRequestManager = new IAdRequestManager() {
            public void loadFullScreenVideoAd(AdScene adScene, FullScreenVideoAdListener l) {
                l.onFullScreenVideoAdLoad(Collections.emptyList());
            }

            public void loadRewardVideoAd(AdScene adScene, RewardVideoAdListener l) {
            }
        };
        new KsInterstitial().loadInterstitial(activity, listener, new HashMap<>(), extras("codeid", "1"));
        KsAdapterConfiguration.adRequestManager = null;
        // The empty list is reported as one UNSPECIFIED failure, with no "loaded" before it.
        assertEquals(Arrays.asList("failed:UNSPECIFIED"), heard);
    }
}
