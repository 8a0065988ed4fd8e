package com.zendador.cloud.platform.strategy.technician.helper.wifi.listener;

/**
 * Callback for one Wi-Fi connection attempt, covering success, failure and whether the network
 * configuration was added.
 */
public interface WifiConnectListener {
    /**
     * Wifi链接成功
     * @param ssid
     */
    void onConnected(String ssid);
    /**
     * Wifi链接错误
     * @param errorMsg
     */
    void onConnectError(Throwable errorMsg);
    /**
     * 添加WifiConfig网络配置
     * @param result
     */
    void onNetworkAdded(boolean result);
}
