/*
 * Kinds of settings screen, each paired with a fixed lowercase key read through the type field or
 * getType().
 */
package com.drasarex.keeplive.type;

public enum SettingType {
    FLOAT_WINDOW("floating_window"), BATTERY("battery"), BACKGROUND("background"), SLEEP("power");
    public final String type;

    private SettingType(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }
}
