/*
 * Turns four screen-sharing action broadcasts into calls on one status listener: started, stopped,
 * error with a code, and cancelled. The receiver is registered through
 * registerScreenSharingReceiver, which filters for exactly these actions. A listener set through
 * setScreenSharingListener receives the events; while it is null, broadcasts are dropped.
 */
package com.cysavan.presentation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * @Description: 屏幕共享广播
 */
public class ScreenSharingBroadcastReceiver extends BroadcastReceiver {
    private OnScreenSharingStatusListener screenSharingListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Actions other than the four are ignored; a null action would make the string switch
        // throw NullPointerException.
        switch (action) {
            case "com.cysavan.miriren.action.START_SCREENSHARING":
                if (screenSharingListener != null) {
                    screenSharingListener.onStarted();
                }
                break;
            case "com.cysavan.miriren.action.STOP_SCREENSHARING":
                if (screenSharingListener != null) {
                    screenSharingListener.onStopped();
                }
                break;
            case "com.cysavan.miriren.action.SCREENSHARING_ERROR":
                if (screenSharingListener != null) {
                    // The error code defaults to 0 when the intent carries no errorCode extra.
                    screenSharingListener.onError(intent.getIntExtra("errorCode", 0));
                }
                break;
            case "com.cysavan.miriren.action.SCREENSHARING_CANCEL":
                if (screenSharingListener != null) {
                    screenSharingListener.onCancelled();
                }
                break;
        }
    }

    public interface OnScreenSharingStatusListener {
        void onStarted();
        void onStopped();
        void onError(int errorCode);
        void onCancelled();
    }

    /**
     * 注册广播接收器
     * @param context context
     */
    public void registerScreenSharingReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cysavan.miriren.action.START_SCREENSHARING");
        filter.addAction("com.cysavan.miriren.action.SCREENSHARING_ERROR");
        filter.addAction("com.cysavan.miriren.action.STOP_SCREENSHARING");
        filter.addAction("com.cysavan.miriren.action.SCREENSHARING_CANCEL");
        // From API 33 the receiver is registered as not exported, so only broadcasts from within
        // the app reach it; older versions use the call without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    /**
     * 逆注册广播接收器
     * @param context context
     */
    public void unregisterScreenSharingReceiver(Context context) {
        // Throws IllegalArgumentException if the receiver is not currently registered.
        context.unregisterReceiver(this);
    }

    /**
     * 设置监听器
     * @param screenSharingListener 屏幕共享状态监听器
     */
    public void setScreenSharingListener(OnScreenSharingStatusListener screenSharingListener) {
        this.screenSharingListener = screenSharingListener;
    }
}
