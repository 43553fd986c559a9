/*
 * Robolectric test that drives interstitial ads through the Unity activity's mine_ methods and
 * reads the outcome from messages under the "LansaNia" log tag. It checks that preloading makes
 * each placement report ready once the main looper runs. It also checks that a minimum interval
 * between shows holds back later shows until that time has passed.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soldelia.mine.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    /**
     * Collects, in log order, the LansaNia messages that end with the given event text, for
     * example "gdt_interstitial interstitial shown".
     */
    private static List<String> logged(String event) {
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LansaNia")) {
            if (item.msg.endsWith(event)) logged.add(item.msg);
        }
        return logged;
    }

    @Test
    public void gamePreloadsAndShowsInterstitialsAtMostOncePerInterval() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        String[] placements = {"gdt_interstitial", "ks_interstitial", "pangle_interstitial"};
        for (String placement : placements) {
            assertFalse(activity.mine_isPreLoadIntersititialAd(placement));
            activity.mine_preLoadInterstitialAd(placement);
        }
        ShadowLooper.idleMainLooper();
        for (String placement : placements) {
            assertTrue(placement, activity.mine_isPreLoadIntersititialAd(placement));
        }

        // With a 30 second interval, the ks show right after gdt and the one 29 seconds later are
        // both skipped. So only gdt is logged as shown and dismissed, and ks stays preloaded.
        activity.mine_setIntstitlAdInterval(30);
        activity.mine_showInterstitialAd("gdt_interstitial");
        ShadowLooper.idleMainLooper();
        activity.mine_showInterstitialAd("ks_interstitial");
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        activity.mine_showInterstitialAd("ks_interstitial");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("gdt_interstitial interstitial shown"), logged("interstitial shown"));
        assertEquals(Arrays.asList("gdt_interstitial interstitial dismissed"), logged("interstitial dismissed"));
        assertFalse(activity.mine_isPreLoadIntersititialAd("gdt_interstitial"));
        assertTrue(activity.mine_isPreLoadIntersititialAd("ks_interstitial"));

        // One more second makes 30 seconds since the gdt show, so ks is shown now; the pangle show
        // 30 seconds after that passes as well.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.mine_showInterstitialAd("ks_interstitial");
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        activity.mine_showInterstitialAd("pangle_interstitial");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("gdt_interstitial interstitial shown", "ks_interstitial interstitial shown",
                "pangle_interstitial interstitial shown"), logged("interstitial shown"));
    }
}
