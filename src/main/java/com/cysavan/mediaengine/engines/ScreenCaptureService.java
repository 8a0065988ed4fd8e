/*
 * Runs screen capture as a started service. onCreate reads the display density and, when the
 * shared engine from MediaEngineHolder is a ScreenCaptureEngine, keeps it and turns its start,
 * error and cancel events into broadcasts. Each start command puts the service in the foreground
 * on Android O and later, then starts capture with the stored density. onDestroy stops capture,
 * broadcasts the stop and leaves the foreground.
 */
package com.cysavan.mediaengine.engines;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.drasarex.hileiaps.R;
import com.miriren.common.utils.XLog;
import com.cysavan.mediaengine.MediaEngineHolder;
import com.cysavan.mediaengine.api.ICameraEngine;
import com.cysavan.mediaengine.utils.ScreenNotificationUtils;
import com.cysavan.publiclib.utils.LeiaBoxUtils;

public class ScreenCaptureService extends Service {
    private static final String TAG = "ScreenCaptureService";
    /**
     * Read from the default display in onCreate and refreshed on configuration changes; used only
     * when capture starts, so a change after that does not reach a running capture.
     */
    private int mScreenDensity;

    private ScreenCaptureEngine mScreenCapture;

    @Override
    public void onCreate() {
        initModules();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service enters the foreground before capture starts, and each start command calls
        // start on the engine again.
        startKeepForegroundService();
        startCapture();
        return super.onStartCommand(intent, flags, startId);
    }

    private void startKeepForegroundService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            Context applicationContext = getApplicationContext();
            Intent notificationIntent = new Intent(applicationContext, NotificationScreenShareReceiver.class);
            notificationIntent.setAction("com.cysavan.hileiaps.service.ACTION_SCREEN_NOTIFICATION");

            Notification notification = ScreenNotificationUtils.createNotification(applicationContext,
                    LeiaBoxUtils.getContext().getString(R.string.app_name), LeiaBoxUtils.getContext().getString(R.string.label_screensharing),
                    getApplicationInfo().icon,
                    notificationIntent);
            int notificationId = 15864;
            startForeground(notificationId, notification);
        }
    }

    private void startCapture() {
        XLog.i(TAG, "startCapture");
        if (mScreenCapture != null) {
            mScreenCapture.start(mScreenDensity);
        }
    }

    private void stopCapture() {
        XLog.i(TAG, "stopCapture");
        if (mScreenCapture != null) {
            mScreenCapture.stop();
            // Clearing the reference makes later startCapture calls do nothing, because the engine
            // is looked up only in onCreate.
            mScreenCapture = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and works only through start commands.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        XLog.i(TAG,"Service onDestroy");
        // screen capture
        deInitModules();
        // The notification goes away with the foreground state, and only on O and later, where it
        // was created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            stopForeground(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the density is stored; width and height are read just for the log.
        WindowManager windowManager = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        mScreenDensity = metrics.densityDpi;
        XLog.i(TAG, "onConfigurationChanged " + newConfig.orientation + " " + width + "X" + height + ":" + mScreenDensity);
    }

    // Initialize all modules in service
    private void initModules() {
        XLog.i(TAG, "initModules");
        WindowManager windowManager = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        mScreenDensity = metrics.densityDpi;

        // screen capture
        ICameraEngine cameraEngine = MediaEngineHolder.getInstance().getCameraEngine();
        // If the engine is missing or of another type, mScreenCapture stays null and later start
        // and stop calls do nothing.
        if (cameraEngine != null && cameraEngine instanceof ScreenCaptureEngine) {
            mScreenCapture = (ScreenCaptureEngine)cameraEngine;
            mScreenCapture.setOnScreenCaptureListener(new ScreenCaptureEngine.OnScreenCaptureListener() {
                @Override
                public void onStarted() {
                    XLog.i(TAG, "Screen Record Started");
                    sendStartScreenSharingBroadcast();
                }

                @Override
                public void onError(int e) {
                    XLog.e(TAG, "onError " + e);
                    sendScreenSharingErrorBroadcast(e);
                }

                @Override
                public void onCancelled() {
                    XLog.i(TAG, "Screen Record Cancelled");
                    sendScreenSharingCancelledBroadcast();
                }
            });

        }
    }

    private void deInitModules() {
        XLog.i(TAG, "deInitModules");
        // 1. screen capture
        stopCapture();

        // 2. notify service stop
        sendStopScreenSharingBroadcast();
    }

    private void sendStartScreenSharingBroadcast() {
        Intent intent = new Intent("com.cysavan.miriren.action.START_SCREENSHARING");
        sendBroadcast(intent);
    }

    private void sendStopScreenSharingBroadcast() {
        Intent intent = new Intent("com.cysavan.miriren.action.STOP_SCREENSHARING");
        sendBroadcast(intent);
    }

    private void sendScreenSharingErrorBroadcast(int error) {
        Intent intent = new Intent("com.cysavan.miriren.action.SCREENSHARING_ERROR");
        // Receivers read the engine's error code from the errorCode extra.
        intent.putExtra("errorCode", error);
        sendBroadcast(intent);
    }

    private void sendScreenSharingCancelledBroadcast() {
        Intent intent = new Intent("com.cysavan.miriren.action.SCREENSHARING_CANCEL");
        sendBroadcast(intent);
    }
}
