package com.zendador.cloud.platform.strategy.technician.helper.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.HotspotInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.tools.WifiApUtils;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiApStateListener;

/**
 * The phone's Wi-Fi hotspot: its configuration (name and key that the box is to join), whether it
 * is on, and its state changes. The system's hidden hotspot calls go through WifiApUtils.
 */
public class WifiApHelper {

    public static final String ACTION_WIFI_AP_STATE_CHANGED = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    public static final String EXTRA_WIFI_AP_STATE = "wifi_state";

    private final Context context;
    private BroadcastReceiver receiver;

    public WifiApHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The system's hotspot configuration; where the system does not give it, the hotspot that the
     * platform configured for this device (saved by CheckConfigurationService), else an empty one.
     */
    public WifiConfiguration getWifiApConfiguration() {
        WifiConfiguration configuration = WifiApUtils.getWifiAPInfo(context);
        if (configuration != null) {
            return configuration;
        }
        configuration = new WifiConfiguration();
        HotspotInfoEntity hotspot = PreferenceSettings.getInstance().obtainTargetInfo(HotspotInfoEntity.class);
        if (hotspot != null && hotspot.isConfig()) {
            configuration.SSID = hotspot.getSsid();
            configuration.preSharedKey = hotspot.getPassword();
        }
        return configuration;
    }

    public boolean isWifiApEnabled() {
        return WifiApUtils.getWifiApState(context) == WifiApUtils.WifiApState.ENABLED;
    }

    /** Reports each hotspot state change to the listener until unregisterReceiver. */
    public void registerReceiver(WifiApStateListener listener) {
        unregisterReceiver();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                try {
                    listener.onWifiApStateChanged(WifiApState.parseState(intent.getIntExtra(EXTRA_WIFI_AP_STATE, 14)));
                } catch (Exception e) {
                    listener.onWifiError(e);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ACTION_WIFI_AP_STATE_CHANGED));
    }

    public void unregisterReceiver() {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // not registered any more
            }
            receiver = null;
        }
    }

}
