package com.zendador.cloud.platform.sdk.carbox.core.bridge;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the diagnosis screens share about the connected ECU: the trouble code types it can read and
 * clear, and the vehicles found.
 */
public final class CarBoxDataHolder {

    private static final CarBoxDataHolder INSTANCE = new CarBoxDataHolder();

    private List<DtcType> ecuReadDtcTypes = new ArrayList<>();
    private List<DtcType> ecuClearDtcTypes = new ArrayList<>();
    private List<VehicleInfoEntity> vehicleInfoEntities;

    public static CarBoxDataHolder getInstance() {
        return INSTANCE;
    }

    public List<DtcType> getEcuReadDtcTypes() {
        return ecuReadDtcTypes;
    }

    public void setEcuReadDtcTypes(List<DtcType> types) {
        this.ecuReadDtcTypes = types == null ? new ArrayList<>() : new ArrayList<>(types);
    }

    public List<DtcType> getEcuClearDtcTypes() {
        return ecuClearDtcTypes;
    }

    public void setEcuClearDtcTypes(List<DtcType> types) {
        this.ecuClearDtcTypes = types == null ? new ArrayList<>() : new ArrayList<>(types);
    }

    public List<VehicleInfoEntity> getVehicleInfoEntities() {
        return vehicleInfoEntities;
    }

    public void setVehicleInfoEntities(List<VehicleInfoEntity> vehicleInfoEntities) {
        this.vehicleInfoEntities = vehicleInfoEntities;
    }
}
