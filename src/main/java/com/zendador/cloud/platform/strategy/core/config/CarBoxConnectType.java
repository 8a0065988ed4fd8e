/*
 * Lists the two links a car box can use: Wi-Fi and Bluetooth.
 */
package com.zendador.cloud.platform.strategy.core.config;

public enum CarBoxConnectType {
    WIFI,
    BLUETOOTH,
}
