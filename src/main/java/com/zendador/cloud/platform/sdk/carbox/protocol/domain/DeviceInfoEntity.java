package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import java.util.List;

/**
 * What the box reports of the vehicle under test: its model and the ECUs (or vehicles) found.
 */
public class DeviceInfoEntity extends BaseProtocolEntity {

    private String vehicleSeries;
    private String vehicleModel;
    private String vehicleConfig;
    private String detectionType;
    private String requestEcuConfig;
    private String requestEcuStyle;
    private String protocol;
    private String support;
    private List<EcuInfoEntity> ecuInfos;
    private List<VehicleInfoEntity> vehicleInfos;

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

    public String getDetectionType() {
        return detectionType;
    }

    public void setDetectionType(String detectionType) {
        this.detectionType = detectionType;
    }

    public String getRequestEcuConfig() {
        return requestEcuConfig;
    }

    public void setRequestEcuConfig(String requestEcuConfig) {
        this.requestEcuConfig = requestEcuConfig;
    }

    public String getRequestEcuStyle() {
        return requestEcuStyle;
    }

    public void setRequestEcuStyle(String requestEcuStyle) {
        this.requestEcuStyle = requestEcuStyle;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public List<EcuInfoEntity> getEcuInfos() {
        return ecuInfos;
    }

    public void setEcuInfos(List<EcuInfoEntity> ecuInfos) {
        this.ecuInfos = ecuInfos;
    }

    public List<VehicleInfoEntity> getVehicleInfos() {
        return vehicleInfos;
    }

    public void setVehicleInfos(List<VehicleInfoEntity> vehicleInfos) {
        this.vehicleInfos = vehicleInfos;
    }
}
