package com.cysavan.mediaengine.engines;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cysavan.mediaengine.MediaEngineHolder;

/**
 * Tapping the screen-sharing notification ends the sharing.
 */
public class NotificationScreenShareReceiver extends BroadcastReceiver {
    public static final String ACTION_SCREEN_NOTIFICATION = "com.cysavan.hileiaps.service.ACTION_SCREEN_NOTIFICATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_SCREEN_NOTIFICATION.equals(intent.getAction())
                && MediaEngineHolder.getInstance().getCameraEngine() instanceof ScreenCaptureEngine) {
            MediaEngineHolder.getInstance().stopScreenCapture();
        }
    }
}
