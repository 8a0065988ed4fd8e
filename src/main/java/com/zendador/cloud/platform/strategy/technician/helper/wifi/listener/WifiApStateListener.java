/*
 * Callback contract receiving WifiApState changes on one method and Throwable errors on another.
 */
package com.zendador.cloud.platform.strategy.technician.helper.wifi.listener;

import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApState;

public interface WifiApStateListener {

    void onWifiApStateChanged(WifiApState state);

    void onWifiError(Throwable e);

}
