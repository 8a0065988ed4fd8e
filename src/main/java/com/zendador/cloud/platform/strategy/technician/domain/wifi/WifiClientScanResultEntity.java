package com.zendador.cloud.platform.strategy.technician.domain.wifi;

/**
 * A device on the phone's hotspot, as the system's neighbour table lists it.
 */
public class WifiClientScanResultEntity {
    private final String ipAddress;
    private final String hwAddress;
    private final String device;

    public WifiClientScanResultEntity(String ipAddress, String hwAddress, String device) {
        this.ipAddress = ipAddress;
        this.hwAddress = hwAddress;
        this.device = device;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getHwAddress() {
        return hwAddress;
    }

    public String getDevice() {
        return device;
    }
}
