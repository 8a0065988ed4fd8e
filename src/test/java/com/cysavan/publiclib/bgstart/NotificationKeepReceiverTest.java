package com.cysavan.publiclib.bgstart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.cysavan.hileiaps.service.KeepSDKService;
import com.cysavan.hileiaps.service.NotificationBuilderUtils;
import com.cysavan.publiclib.utils.LeiaBoxUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

/** The SDK's keep-alive service: a tap on its foreground notification is a broadcast the app's receiver takes. */
@RunWith(RobolectricTestRunner.class)
public class NotificationKeepReceiverTest {

    @Test
    public void keepAliveNotificationTapReachesTheReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        LeiaBoxUtils.init(app);
        // as the SDK's init (MiriRenPSReal) builds it
        NotificationBuilderUtils.INSTANCE.createDefaultNotification();
        ServiceController<KeepSDKService> keep = Robolectric.buildService(KeepSDKService.class).create().startCommand(0, 1);
        try {
            Notification shown = shadowOf(keep.get()).getLastForegroundNotification();
            Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals(NotificationKeepReceiver.ACTION_CLICK_NOTIFICATION, tap.getAction());
            List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(tap, 0);
            assertEquals(1, receivers.size());
            assertEquals(NotificationKeepReceiver.class.getName(), receivers.get(0).activityInfo.name);
        } finally {
            keep.destroy();
        }
    }
}
