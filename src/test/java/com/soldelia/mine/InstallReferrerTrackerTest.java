/*
 * Tests InstallReferrerTracker against Robolectric's package manager. One case installs a fake
 * store package whose referrer service is bound to an in-process binder stub that returns a fixed
 * referrer; the other installs nothing. After init and an idle of the main looper, the first case
 * checks four things: the referrer reached the session listener, it was stored through
 * DeviceUtils, the listener was cleared, and a Umeng event was logged. In the second case nothing
 * is received or stored.
 */
package com.soldelia.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import app.session.AppSession;
import app.util.DeviceUtils;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTrackerTest {

    private static final String STORE = "com.android.vending";
    private Application app;
    /**
     * A one-element array lets the lambda set in setUp write back the result it receives. It stays
     * null if the listener is never called.
     */
    private final String[] received = new String[1];

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppSession.setListener(result -> received[0] = result);
    }

    private void installStoreWithReferrer(final String referrer) {
        ServiceInfo service = new ServiceInfo();
        service.packageName = STORE;
        service.name = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = STORE;
        PackageInfo store = new PackageInfo();
        store.packageName = STORE;
        store.versionCode = 90000000;
        store.applicationInfo = service.applicationInfo;
        store.services = new ServiceInfo[]{service};
        shadowOf(app.getPackageManager()).installPackage(store);
        // Binding to this component name hands the tracker the stub below instead of a real
        // service, so the whole exchange runs in-process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(STORE, service.name),
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        Bundle details = new Bundle();
                        details.putString("install_referrer", referrer);
                        details.putLong("referrer_click_timestamp_seconds", 1700000000L);
                        details.putLong("install_begin_timestamp_seconds", 1700000100L);
                        return details;
                    }
                });
    }

    @Test
    public void referrerIsTrackedStoredAndHandedToUnity() {
        installStoreWithReferrer("utm_source=ads&utm_medium=cpc");
        InstallReferrerTracker.getInstance().init(app);
        // Robolectric delivers the service connection through the main looper, so nothing is
        // received until the looper is idled.
        ShadowLooper.idleMainLooper();

        assertEquals("utm_source=ads&utm_medium=cpc", received[0]);
        assertEquals("utm_source=ads&utm_medium=cpc", DeviceUtils.loadString(app, "", null));
        // The session listener is cleared after delivery, so a later result cannot reach this
        // callback again.
        assertNull(AppSession.listener);
        boolean tracked = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Umeng")) {
            // Only the prefix is checked; the map printed after it is left unchecked.
            tracked |= item.msg.startsWith("UMGameAgent.onEvent(, {");
        }
        assertTrue(tracked);
    }

    @Test
    public void withoutAStoreServiceSetupEndsCleanly() {
        InstallReferrerTracker.getInstance().init(app);
        ShadowLooper.idleMainLooper();
        assertNull(received[0]);
        assertNull(DeviceUtils.loadString(app, "", null));
    }
}
