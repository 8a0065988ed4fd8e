package com.zendador.cloud.platform.strategy.core.business.config;

/** How the CAN data page shows the monitored frames: raw CAN frames, or parsed by the DBC file. */
public enum CanDataMode {
    CAN("CAN"), DBC("DBC");

    private final String tabName;

    CanDataMode(String tabName) {
        this.tabName = tabName;
    }

    public String getTabName() {
        return tabName;
    }
}
