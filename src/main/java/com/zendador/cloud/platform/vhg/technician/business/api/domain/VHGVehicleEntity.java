package com.zendador.cloud.platform.vhg.technician.business.api.domain;

/**
 * The vehicle the VHG is connected to (vin, engine number, the VHG's communication number, terminal
 * kind, connection type, series, model, SDK version of a T-Box), as the VHG service's vehicle check answers it
 * and VHGCacheManager keeps it.
 */
public class VHGVehicleEntity {
    private String vin;
    private String ein;
    private String commNo;
    private Integer terminalKind;
    private Integer connectionType;
    private String vehicleSeries;
    private String vehicleModel;
    private String sdkVersion;

    public String getVin() {
        return vin;
    }

    public String getEin() {
        return ein;
    }

    public String getCommNo() {
        return commNo;
    }

    public Integer getTerminalKind() {
        return terminalKind;
    }

    public Integer getConnectionType() {
        return connectionType;
    }

    public String getVehicleSeries() {
        return vehicleSeries;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }
}
