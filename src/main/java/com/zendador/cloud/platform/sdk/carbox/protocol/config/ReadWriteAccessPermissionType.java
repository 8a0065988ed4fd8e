package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * Whether a configuration item may be written ("cannotWrite" of an ini item). IniInfoEntity.isCannotWrite
 * compares the item's flag with ReadWrite's value: a flag of 1 keeps the item from being written, 0 (or none) lets it.
 */
public enum ReadWriteAccessPermissionType {
    ReadWrite(1), ReadOnly(0);

    private final int value;

    ReadWriteAccessPermissionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
