package com.zendador.cloud.platform.strategy.technician.helper.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's Wi-Fi: whether it is on and the network it is connected to.
 */
public class WifiHelper {

    private final WifiManager wifiManager;

    public WifiHelper(Context context) {
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiEnabled() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /** The connected network, or null without Wi-Fi. */
    public WifiInfo getConnectionInfo() {
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }
}
