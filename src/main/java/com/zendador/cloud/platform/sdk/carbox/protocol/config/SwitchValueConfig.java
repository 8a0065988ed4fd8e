package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * The texts by which the box names the two states of a switch item.
 */
public final class SwitchValueConfig {

    private SwitchValueConfig() {
    }

    public static boolean isOn(String value) {
        return value != null && ("on".equalsIgnoreCase(value.trim()) || "1".equals(value.trim()) || "open".equalsIgnoreCase(value.trim()));
    }

    public static boolean isOff(String value) {
        return value != null && ("off".equalsIgnoreCase(value.trim()) || "0".equals(value.trim()) || "close".equalsIgnoreCase(value.trim()));
    }
}
