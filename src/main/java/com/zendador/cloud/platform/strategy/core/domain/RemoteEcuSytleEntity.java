/*
 * Holds two package-visible strings, ecuStyle and ecuConfig, with plain getters and setters and no
 * checks.
 */
package com.zendador.cloud.platform.strategy.core.domain;

public class RemoteEcuSytleEntity {
    String ecuStyle;
    String ecuConfig;

    public String getEcuStyle() {
        return ecuStyle;
    }

    public void setEcuStyle(String ecuStyle) {
        this.ecuStyle = ecuStyle;
    }

    public String getEcuConfig() {
        return ecuConfig;
    }

    public void setEcuConfig(String ecuConfig) {
        this.ecuConfig = ecuConfig;
    }
}
