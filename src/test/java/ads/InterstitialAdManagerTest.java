package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lansania.mobileads.GDTAdapterConfiguration;
import com.soldelia.mine.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    private static List<String> shown() {
        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LansaNia")) {
            if (item.msg.endsWith("interstitial shown")) shown.add(item.msg);
        }
        return shown;
    }

    @Test
    public void gamePreloadsAndShowsInterstitialsAtMostOncePerInterval() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // The mediation's part: the GDT network gets its app id.
        new GDTAdapterConfiguration().initializeNetwork(activity, Collections.singletonMap("appid", "app"), (c, e) -> { });
        String[] placements = {"gdt_interstitial", "ks_interstitial", "pangle_interstitial"};
        for (String placement : placements) {
            assertFalse(activity.mine_isPreLoadIntersititialAd(placement));
            activity.mine_preLoadInterstitialAd(placement);
        }
        ShadowLooper.idleMainLooper();
        for (String placement : placements) {
            assertTrue(placement, activity.mine_isPreLoadIntersititialAd(placement));
        }

        activity.mine_setIntstitlAdInterval(30);
        activity.mine_showInterstitialAd("gdt_interstitial");
        ShadowLooper.idleMainLooper();
        activity.mine_showInterstitialAd("ks_interstitial");
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        activity.mine_showInterstitialAd("ks_interstitial");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("gdt_interstitial interstitial shown"), shown());
        assertFalse(activity.mine_isPreLoadIntersititialAd("gdt_interstitial"));
        assertTrue(activity.mine_isPreLoadIntersititialAd("ks_interstitial"));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.mine_showInterstitialAd("ks_interstitial");
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        activity.mine_showInterstitialAd("pangle_interstitial");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("gdt_interstitial interstitial shown", "ks_interstitial interstitial shown",
                "pangle_interstitial interstitial shown"), shown());
    }
}
