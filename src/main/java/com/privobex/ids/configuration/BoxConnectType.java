package com.privobex.ids.configuration;

/**
 * 文件：BoxConnectType.java
 * 描述：车端网关连接方式
 */
public enum BoxConnectType {
    /**
     * WiFi连接
     */
    WIFI,
    /**
     * 蓝牙连接
     */
    BLUETOOTH
}
