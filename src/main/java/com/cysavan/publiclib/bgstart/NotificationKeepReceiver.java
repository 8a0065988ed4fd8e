/*
 * Receives broadcasts and checks whether the incoming intent's action equals the
 * notification-click action constant, which names the click on the kept notification.
 */
package com.cysavan.publiclib.bgstart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NotificationKeepReceiver extends BroadcastReceiver {

    /**
     * 监听通知的栏目
     */
    public static final String ACTION_CLICK_NOTIFICATION = "com.cysavan.publiclib.bgstart.service" +
            ".ACTION_CLICK_NOTIFICATION";

    public NotificationKeepReceiver() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isClickNotification = ACTION_CLICK_NOTIFICATION.equals(intent.getAction());
    }
}
