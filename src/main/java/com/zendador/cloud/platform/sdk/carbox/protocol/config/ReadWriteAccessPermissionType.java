package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * Whether a configuration item may be written ("cannotWrite" of an ini item).
 */
public enum ReadWriteAccessPermissionType {
    ReadWrite(0), ReadOnly(1);

    private final int value;

    ReadWriteAccessPermissionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
