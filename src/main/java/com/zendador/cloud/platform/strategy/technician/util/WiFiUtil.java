package com.zendador.cloud.platform.strategy.technician.util;

import android.content.Context;
import android.net.wifi.WifiInfo;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.config.rules.ICarBoxPairingRule;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiHelper;

/**
 * Wi-Fi checks of the connect screens.
 */
public class WiFiUtil {

    /** Whether the phone is connected to a vehicle box's Wi-Fi: its name matches a configured box Wi-Fi name rule. */
    public static boolean isCarBoxWiFi(Context context) {
        WifiHelper helper = new WifiHelper(context);
        WifiInfo info = helper.isWifiEnabled() ? helper.getConnectionInfo() : null;
        ICarBoxPairingRule[] rules = BoxClientConfig.getInstance().getWifiNameRules();
        if (info == null || info.getSSID() == null || rules == null) {
            return false;
        }
        String ssid = info.getSSID().replace("\"", "");
        for (ICarBoxPairingRule rule : rules) {
            if (rule.match(ssid)) return true;
        }
        return false;
    }
}
