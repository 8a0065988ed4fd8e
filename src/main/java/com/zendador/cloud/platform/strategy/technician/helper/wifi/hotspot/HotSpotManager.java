package com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * Opens the system's hotspot settings for the user, and switches the phone's hotspot off where the
 * system lets an app do so.
 */
public class HotSpotManager {

    /** Told the request code of the settings screen that was opened, so the caller can guide the user there. */
    public interface OnHotSpotUIListener {
        void onResult(int result);
    }

    private final Context context;

    public HotSpotManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the tethering settings (or the wireless settings where the system has none) for a
     * result with the request code, then tells the listener that code.
     */
    public static void openHotSpotUI(Activity activity, int requestCode, OnHotSpotUIListener listener) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.TetherSettings"));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), requestCode);
        }
        if (listener != null) {
            listener.onResult(requestCode);
        }
    }

    /** Switches the hotspot off through the system's hidden call; returns whether the system took it. */
    public boolean turnOffWifiHotSpot() {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            Method method = manager.getClass().getMethod("setWifiApEnabled", android.net.wifi.WifiConfiguration.class, boolean.class);
            return Boolean.TRUE.equals(method.invoke(manager, null, false));
        } catch (Exception e) {
            return false;
        }
    }
}
