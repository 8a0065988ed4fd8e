package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;

import java.util.ArrayList;

/**
 * Converts between what the box reports (DeviceInfoEntity, its first ECU) and the ECU under
 * diagnosis (DiagnoseEcuInfoCompat).
 */
public final class DiagnoseEcuInfoCompatConverter {

    private DiagnoseEcuInfoCompatConverter() {
    }

    public static DiagnoseEcuInfoCompat convertToDiagnoseEcuInfo(DeviceInfoEntity device) {
        if (device == null) return null;
        DiagnoseEcuInfoCompat info = new DiagnoseEcuInfoCompat();
        info.setVehicleSeries(device.getVehicleSeries());
        info.setVehicleModel(device.getVehicleModel());
        info.setVehicleConfig(device.getVehicleConfig());
        info.setProtocol(device.getProtocol());
        if (device.getEcuInfos() != null && !device.getEcuInfos().isEmpty()) {
            EcuInfoEntity ecu = device.getEcuInfos().get(0);
            info.setEcuName(ecu.ecuName);
            info.setEcuModel(ecu.ecuModel);
            info.setEcuSeries(ecu.ecuSeries);
            info.setEcuStyle(ecu.ecuStyle);
            info.setSupportedFunction(ecu.supportedFunction);
            info.setUnsupportedFunction(ecu.unsupportedFunction);
            info.setDtcStyle(ecu.dtcStyle);
        }
        return info;
    }

    public static DeviceInfoEntity convertToDeviceInfo(DiagnoseEcuInfoCompat info) {
        if (info == null) return null;
        DeviceInfoEntity device = new DeviceInfoEntity();
        device.setVehicleSeries(info.getVehicleSeries());
        device.setVehicleModel(info.getVehicleModel());
        device.setVehicleConfig(info.getVehicleConfig());
        device.setProtocol(info.getProtocol());
        EcuInfoEntity ecu = new EcuInfoEntity();
        ecu.ecuName = info.getEcuName();
        ecu.ecuModel = info.getEcuModel();
        ecu.ecuSeries = info.getEcuSeries();
        ecu.ecuStyle = info.getEcuStyle();
        ecu.supportedFunction = info.getSupportedFunction();
        ecu.unsupportedFunction = info.getUnsupportedFunction();
        ecu.dtcStyle = info.getDtcStyle();
        device.setEcuInfos(new ArrayList<>(java.util.Collections.singletonList(ecu)));
        device.setSupport(info.getSupportedFunction());
        return device;
    }
}
