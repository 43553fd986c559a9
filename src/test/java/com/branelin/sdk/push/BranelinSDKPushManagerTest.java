package com.branelin.sdk.push;

import android.app.Application;

import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import identity.UserIdentity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BranelinSDKPushManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BranelinSDKPushManager push = BranelinSDKPushManager.getInstance();

    @Test
    public void initStartsPushOnlyWhenTheSettingEnablesIt() {
        push.init(app);
        assertNull(XGPushManager.getBoundAccount());

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("sdk_enable_start_push", true);
        push.init(app);
        assertEquals(UserIdentity.getPuid(app), XGPushManager.getBoundAccount());
    }

    @Test
    public void addLocalNotificationChecksAndClamps() {
        int before = XGPushManager.getLocalMessages().size();
        assertFalse(push.addLocalNotification(app, new BranelinSDKLocalMsg("", "c", "20260101", "7", "5")));
        assertFalse(push.addLocalNotification(app, new BranelinSDKLocalMsg("t", "c", "20260101", "7a", "5")));
        assertEquals(before, XGPushManager.getLocalMessages().size());

        BranelinSDKLocalMsg high = new BranelinSDKLocalMsg("t", "", "20260101", "25", "60");
        assertTrue(push.addLocalNotification(app, high));
        assertEquals("23", high.getHour());
        assertEquals("59", high.getMin());
        BranelinSDKLocalMsg low = new BranelinSDKLocalMsg("t", "c", "20260101", "-1", "-5");
        assertTrue(push.addLocalNotification(app, low));
        assertEquals("00", low.getHour());
        assertEquals("00", low.getMin());
        BranelinSDKLocalMsg kept = new BranelinSDKLocalMsg("t", "c", "20260101", "7", "5");
        assertTrue(push.addLocalNotification(app, kept));
        assertEquals("7", kept.getHour());
        assertEquals(before + 3, XGPushManager.getLocalMessages().size());
    }
}
