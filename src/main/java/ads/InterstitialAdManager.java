package ads;

import android.os.SystemClock;

import app.session.AppSession;

import com.lansania.mobileads.LansaNiaInterstitial;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's interstitials: one mediation interstitial per placement id, loaded in the host
 * activity, and at least the set interval in seconds between two shows.
 */
public class InterstitialAdManager {

    private static final Map<String, LansaNiaInterstitial> interstitials = new HashMap<>();

    private static int interval;

    /**
     * Uptime of the last show; -1 until the first.
     */
    private static long lastShowTime = -1;

    public static void preLoad(String placementId) {
        LansaNiaInterstitial interstitial = interstitials.get(placementId);
        if (interstitial == null) {
            interstitial = new LansaNiaInterstitial(AppSession.activity, placementId);
            interstitials.put(placementId, interstitial);
        }
        if (!interstitial.isReady()) {
            interstitial.load();
        }
    }

    public static boolean isPreLoaded(String placementId) {
        LansaNiaInterstitial interstitial = interstitials.get(placementId);
        return interstitial != null && interstitial.isReady();
    }

    /**
     * Shows the placement's loaded ad unless the last show was less than the interval ago.
     */
    public static void show(String placementId) {
        long now = SystemClock.elapsedRealtime();
        if (lastShowTime >= 0 && now - lastShowTime < interval * 1000L) {
            return;
        }
        LansaNiaInterstitial interstitial = interstitials.get(placementId);
        if (interstitial != null && interstitial.isReady()) {
            lastShowTime = now;
            interstitial.show();
        }
    }

    public static void setInterval(int seconds) {
        interval = seconds;
    }
}
