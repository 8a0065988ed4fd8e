package com.zendador.cloud.platform.strategy.core.ui.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zendador.cloud.platform.strategy.core.bean.NotificationBean;
import com.zendador.cloud.platform.strategy.core.tools.NotificManagerUtil;
import com.zendador.cloud.platform.strategy.core.ui.activities.remote.DefaultRemoteCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The core service: a start while the call notification shows brings the call screen forward. */
@RunWith(RobolectricTestRunner.class)
public class StrategyCoreServiceTest {

    @Test
    public void aStartWhileTheCallNotificationShowsBringsTheCallScreenForward() {
        Application app = RuntimeEnvironment.getApplication();
        // The app runs in the background: its task is there, its process is not in front.
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, DefaultRemoteCallActivity.class);
        shadowOf(activityManager).setTasks(Collections.singletonList(task));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));

        // A technician's call comes in, as the remote client shows it.
        NotificationBean bean = new NotificationBean();
        bean.setNoticContentTitle("tech01");
        NotificManagerUtil.getInstance().setNoticStatic(true);
        NotificManagerUtil.getInstance().showNotification(app, bean);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(NotificManagerUtil.getInstance().isShow());
        assertEquals(1, shadowOf(notifications).size());

        Robolectric.buildService(StrategyCoreService.class).create().startCommand(0, 1);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DefaultRemoteCallActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(NotificManagerUtil.getInstance().isShow());
        assertEquals(0, shadowOf(notifications).size());
    }
}
