/*
 * On/off work condition switch; each constant's value string equals its own name.
 */
package com.zendador.cloud.platform.strategy.core.config;

public enum WorkConditionOption {
    ON("ON"),
    OFF("OFF");
    private String value;

    WorkConditionOption(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
