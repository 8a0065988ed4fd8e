package com.zendador.cloud.platform.strategy.technician.helper.wifi;

import android.net.wifi.WifiManager;

/**
 * The phone's Wi-Fi state, from WifiManager's WIFI_STATE_* codes.
 */
public enum WifiState {
    Disabling(WifiManager.WIFI_STATE_DISABLING),
    Disabled(WifiManager.WIFI_STATE_DISABLED),
    Enabling(WifiManager.WIFI_STATE_ENABLING),
    Enabled(WifiManager.WIFI_STATE_ENABLED),
    Unknown(WifiManager.WIFI_STATE_UNKNOWN);

    private final int code;

    WifiState(int code) {
        this.code = code;
    }

    public static WifiState parseState(int code) {
        for (WifiState state : values()) {
            if (state.code == code) return state;
        }
        return Unknown;
    }
}
