/*
 * Receives a boolean enabled result for the hotspot, or a Throwable raised instead.
 */
package com.zendador.cloud.platform.strategy.technician.helper.wifi.listener;

/**
 * @description: WIFI热点监听器
 */
public interface WifiHotListener {

    void onHotspotEnable(boolean isEnable);

    void onHotspotError(Throwable e);

}
