/*
 * Drives JDRewardManager end to end under Robolectric. It sets a session activity, installs a
 * listener that records what the game hears, asks for rewarded videos under four game entries and
 * loads three network units through the reflective entry point. It then shows each unit and
 * compares the full ordered list of events. Order matters: the game listener is set before any
 * load, and the main looper is idled after loading and after each show so that posted callbacks
 * land in sequence.
 */
package com.lansania.mobileads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;

import app.session.AppSession;

import com.lansania.common.LansaNiaReward;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JDRewardManagerTest {

    /** Records what the game hears, as "event:id". */
    static class GameListener implements LansaNiaRewardedVideoListener {
        /**
         * The list keeps callbacks in arrival order, and the final assertion compares the whole
         * list, so any extra, missing or reordered callback fails.
         */
        final List<String> heard = new ArrayList<>();

        public void onRewardedVideoLoadSuccess(String id) { heard.add("loaded:" + id); }
        public void onRewardedVideoLoadFailure(String id, LansaNiaErrorCode e) { heard.add("failed:" + id + ":" + e.name()); }
        public void onRewardedVideoStarted(String id) { heard.add("started:" + id); }
        /**
         * Unlike load failures, playback errors drop the error code, so only the fact of an error
         * is recorded.
         */
        public void onRewardedVideoPlaybackError(String id, LansaNiaErrorCode e) { heard.add("error:" + id); }
        public void onRewardedVideoClicked(String id) { heard.add("clicked:" + id); }
        public void onRewardedVideoClosed(String id) { heard.add("closed:" + id); }
        public void onRewardedVideoCompleted(Set<String> ids, LansaNiaReward reward) { heard.add("completed:" + ids); }
    }

    @Test
    public void rewardedVideosReachTheGameUnderItsEntriesThroughEachNetwork() throws Exception {
        AppSession.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        GameListener game = new GameListener();
        JDRewardManager.setGameVideoListener(game);
        JDRewardManager.setLoadVideoListener();

        // Three entries take the three reward units of the ad settings; a fourth finds none free.
        for (String entry : new String[]{"revive", "doubleCoins", "spin", "extra"}) {
            JDRewardManager.loadRewardedVideo(entry, null);
        }
        String[] units = {"gdt_reward", "ks_reward", "pangle_reward"};
        for (String unit : units) {
            // The game calls it by reflection.
            JDRewardManager.class.getMethod("ManagerLoadRewardedVideo", String.class).invoke(null, unit);
        }
        // Runs callbacks posted to the main looper during the loads, so every load event is
        // recorded before any show's events.
        shadowOf(Looper.getMainLooper()).idle();
        for (String unit : units) {
            LansaNiaRewardedVideoManager.showVideo(unit);
            // Idling after each show keeps that unit's started, completed and closed events
            // together, ahead of the next show.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A close forgets the mapping, so the unit is free for another entry.
        JDRewardManager.loadRewardedVideo("extra", null);

        // A failure carries the enum name, here NO_FILL. A completion prints its entry set with
        // Set.toString, which gives [revive].
        assertEquals(Arrays.asList("loaded:revive", "loaded:doubleCoins", "loaded:spin", "failed:extra:NO_FILL",
                "started:revive", "completed:[revive]", "closed:revive",
                "started:doubleCoins", "completed:[doubleCoins]", "closed:doubleCoins",
                "started:spin", "completed:[spin]", "closed:spin",
                "loaded:extra"), game.heard);
    }
}
