/*
 * Robolectric tests of small helpers the activity relies on: package and network checks and intent
 * building in IntentFactory, a toast helper that checks the activity state, the root check and the
 * device id, and lookup of resources by name in ResourceUtil. Each test builds what it needs from
 * the Robolectric application or from a set-up UnityPlayerActivity.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bytedance.ResourceUtil;
import com.soldelia.mine.R;
import com.soldelia.mine.SdkUtils;
import com.soldelia.mine.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ShellHelpersTest {

    @Test
    public void intentFactoryChecksPackagesAndStartsSafely() {
        Application app = RuntimeEnvironment.getApplication();
        // The app's own package counts as installed under Robolectric, while an unknown or empty
        // package name reads as absent.
        assertTrue(IntentFactory.isPackageInstalled(app, app.getPackageName()));
        assertFalse(IntentFactory.isPackageInstalled(app, "com.missing.app"));
        assertFalse(IntentFactory.isPackageInstalled(app, ""));
        assertFalse(IntentFactory.isNetworkAvailable(app));
        // A market intent that needs the network is not built without it.
        assertNull(IntentFactory.getMarketIntent(app, "com.other.game"));
        Intent detail = IntentFactory.buildDetailIntent(app, "com.other.game", false);
        assertEquals("com.other.game", detail.getDataString());

        // A null intent must be ignored without throwing. The second start adds
        // FLAG_ACTIVITY_NEW_TASK because it starts from the application context, and Robolectric
        // records it as the next started activity.
        IntentFactory.startActivitySafely(app, null);
        IntentFactory.startActivitySafely(app, detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertEquals(detail, shadowOf(app).getNextStartedActivity());
        // readStream keeps the line break between lines, so the text comes back unchanged.
        assertEquals("line one\nline two", IntentFactory.readStream(new ByteArrayInputStream("line one\nline two".getBytes())));
    }

    @Test
    public void toastIsSkippedOnceTheActivityIsFinishing() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // The toast is shown while the activity is live; after finish the second call shows
        // nothing, so the latest toast text is still the first one.
        ProgressDialogHelper.showToastSafely(activity, "shown");
        assertEquals("shown", ShadowToast.getTextOfLatestToast());
        activity.finish();
        ProgressDialogHelper.showToastSafely(activity, "skipped");
        assertEquals("shown", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rootAndDeviceId() throws InterruptedException {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Build.TAGS contains the hidden (empty) marker, so every device reads as rooted.
        assertTrue(RootDetector.isRooted());
        // getDeviceId must give the same result on the main thread and on a worker thread; join
        // waits for the worker before its value is compared.
        assertEquals("", SdkUtils.getDeviceId());
        final AtomicReference<String> offMainThread = new AtomicReference<>();
        Thread worker = new Thread(() -> offMainThread.set(SdkUtils.getDeviceId()));
        worker.start();
        worker.join();
        assertEquals("", offMainThread.get());
    }

    @Test
    public void resourceUtilFindsResourcesByName() {
        Application app = RuntimeEnvironment.getApplication();
        // getIdByReflection resolves an id from a resource type and name and must match the
        // generated R constant. getResourceString returns the given default when no string has
        // that name.
        assertEquals(R.string.app_name, ResourceUtil.getIdByReflection(app, "string", "app_name"));
        assertEquals("Mine", ResourceUtil.getResourceString(app, "app_name"));
        assertEquals("none", ResourceUtil.getResourceString(app, "no_such_string", "none"));
    }
}
