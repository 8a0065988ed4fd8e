/*
 * Callback contract receiving WifiState changes on one method and Throwable errors on another.
 */
package com.zendador.cloud.platform.strategy.technician.helper.wifi.listener;

import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiState;

public interface WifiStateListener {

    void onWifiStateChanged(WifiState state);

    void onWifiError(Throwable e);

}
