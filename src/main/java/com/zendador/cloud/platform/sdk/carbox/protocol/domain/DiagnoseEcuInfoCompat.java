package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

/**
 * The ECU under diagnosis with its vehicle, kept across screens (see DiagnoseEcuInfoCompatConverter).
 */
public class DiagnoseEcuInfoCompat extends BaseProtocolEntity {

    /** The ECU under diagnosis from a vehicle entry and the protocol chosen for it. */
    public static DiagnoseEcuInfoCompat create(com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity vehicle,
                                               com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleProtocolEntity protocol) {
        DiagnoseEcuInfoCompat info = new DiagnoseEcuInfoCompat();
        info.vehicleBrand = vehicle.vehicleBrand;
        info.vehicleSeries = vehicle.vehicleSeries;
        info.vehicleModel = vehicle.vehicleModel;
        info.vehicleConfig = vehicle.vehicleConfig;
        info.ecuModel = vehicle.ecuModel;
        info.assemblyStyle = vehicle.assemblyStyle;
        info.sid = vehicle.sid;
        if (protocol != null) {
            info.ecuName = protocol.ecuName;
            info.ecuSeries = protocol.ecuSeries;
            info.ecuStyle = protocol.ecuStyle;
            info.protocol = protocol.protocol;
            info.supportedFunction = protocol.supportedFunction;
            info.unsupportedFunction = protocol.unsupportedFunction;
            info.needRestartFunction = protocol.needRestartFunction;
            info.dtcStyle = protocol.dtcStyle;
            info.cylinderNumber = protocol.cylinderNumber;
        }
        return info;
    }

    /** The ECU under diagnosis from an ECU entry (no vehicle) and the protocol chosen for it. */
    public static DiagnoseEcuInfoCompat create(com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity ecu,
                                               com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuProtocolEntity protocol) {
        DiagnoseEcuInfoCompat info = new DiagnoseEcuInfoCompat();
        info.ecuName = ecu.ecuName;
        info.ecuModel = ecu.ecuModel;
        info.ecuSeries = ecu.ecuSeries;
        info.ecuStyle = ecu.ecuStyle;
        info.supportedFunction = ecu.supportedFunction;
        info.unsupportedFunction = ecu.unsupportedFunction;
        info.dtcStyle = ecu.dtcStyle;
        info.cylinderNumber = ecu.cylinderNumber;
        info.sid = ecu.sid;
        if (protocol != null) info.protocol = protocol.name;
        return info;
    }

    private String vin;
    private String vehicleBrand;
    private String vehicleSeries;
    private String vehicleModel;
    private String vehicleConfig;
    private String ecuName;
    private String ecuModel;
    private String ecuSeries;
    private int ecuStyle;
    private int assemblyStyle;
    private String ein;
    private String protocol;
    private String supportedFunction;
    private String unsupportedFunction;
    /** The DTC kinds the ECU reports and clears (see DtcOperationHelper). */
    private String dtcStyle;
    /** The engine's cylinder count (the cylinder deactivation test), null where the ECU gave none. */
    private Integer cylinderNumber;

    public Integer getCylinderNumber() {
        return cylinderNumber;
    }

    public String getDtcStyle() {
        return dtcStyle;
    }

    public void setDtcStyle(String dtcStyle) {
        this.dtcStyle = dtcStyle;
    }
    private String needRestartFunction;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getVehicleSeries() {
        return vehicleSeries;
    }

    public void setVehicleSeries(String vehicleSeries) {
        this.vehicleSeries = vehicleSeries;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getVehicleConfig() {
        return vehicleConfig;
    }

    public void setVehicleConfig(String vehicleConfig) {
        this.vehicleConfig = vehicleConfig;
    }

    public String getEcuName() {
        return ecuName;
    }

    public void setEcuName(String ecuName) {
        this.ecuName = ecuName;
    }

    public String getEcuModel() {
        return ecuModel;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public String getEcuSeries() {
        return ecuSeries;
    }

    public void setEcuSeries(String ecuSeries) {
        this.ecuSeries = ecuSeries;
    }

    public int getEcuStyle() {
        return ecuStyle;
    }

    public void setEcuStyle(int ecuStyle) {
        this.ecuStyle = ecuStyle;
    }

    public int getAssemblyStyle() {
        return assemblyStyle;
    }

    public void setAssemblyStyle(int assemblyStyle) {
        this.assemblyStyle = assemblyStyle;
    }

    public String getEin() {
        return ein;
    }

    public void setEin(String ein) {
        this.ein = ein;
    }

    /** The protocol base's sid (one JSON field "sid", so that the entity can be saved). */
    public String getSid() {
        return sid == null ? null : String.valueOf(sid);
    }

    public void setSid(String sid) {
        this.sid = sid == null || sid.isEmpty() ? null : Integer.valueOf(sid);
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getSupportedFunction() {
        return supportedFunction;
    }

    public void setSupportedFunction(String supportedFunction) {
        this.supportedFunction = supportedFunction;
    }

    public String getUnsupportedFunction() {
        return unsupportedFunction;
    }

    public void setUnsupportedFunction(String unsupportedFunction) {
        this.unsupportedFunction = unsupportedFunction;
    }

    public String getNeedRestartFunction() {
        return needRestartFunction;
    }

    public void setNeedRestartFunction(String needRestartFunction) {
        this.needRestartFunction = needRestartFunction;
    }
}
