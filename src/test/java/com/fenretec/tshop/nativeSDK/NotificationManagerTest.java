package com.fenretec.tshop.nativeSDK;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import io.dcloud.feature.uniapp.UniAppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Object badge(String args) throws Exception {
        return UniAppHost.call(UniAppHost.module(app, NotificationManager.class.getName()), "setAppBadgeNumSync", args).returned;
    }

    /** The count goes to the launcher in the badge broadcast; without a launcher that takes it the call fails. */
    @Test
    public void setAppBadgeNumSyncSendsTheCountToTheLauncher() throws Exception {
        assertEquals("\"0\"", badge("[\"3\"]"));

        String action = "android.intent.action.BADGE_COUNT_UPDATE";
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.BadgeReceiver";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), launcher);
        List<Intent> sent = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter(action), Context.RECEIVER_EXPORTED);

        assertEquals("\"1\"", badge("[\"3\"]"));
        assertEquals("\"1\"", badge("[\"0\"]"));
        assertEquals("\"0\"", badge("[\"x\"]"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, sent.size());
        assertEquals(3, sent.get(0).getIntExtra("badge_count", -1));
        assertEquals("com.fenretec.tshop.EntryActivity", sent.get(0).getStringExtra("badge_count_class_name"));
        assertEquals(0, sent.get(1).getIntExtra("badge_count", -1));
    }
}
