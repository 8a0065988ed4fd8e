package com.zendador.cloud.platform.strategy.core.business.api.domain;

/** Whether the hotspot of the vehicle box is configured, and its name and password. */
public class HotspotInfoEntity {
    private boolean config;
    private String ssid;
    private String password;

    public boolean isConfig() {
        return config;
    }

    public void setConfig(boolean config) {
        this.config = config;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
