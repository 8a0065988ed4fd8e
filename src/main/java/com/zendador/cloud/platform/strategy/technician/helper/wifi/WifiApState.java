package com.zendador.cloud.platform.strategy.technician.helper.wifi;

/**
 * The phone's hotspot state, from the codes of WifiManager's WIFI_AP_STATE_CHANGED broadcast
 * (10 disabling ... 14 failed).
 */
public enum WifiApState {
    Disabling(10),
    Disabled(11),
    Enabling(12),
    Enabled(13),
    Failed(14);

    private final int code;

    WifiApState(int code) {
        this.code = code;
    }

    public static WifiApState parseState(int code) {
        for (WifiApState state : values()) {
            if (state.code == code) return state;
        }
        return Failed;
    }
}
