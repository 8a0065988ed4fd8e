package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;

import java.util.List;

/** The VHG's one-key diagnosis: the trouble codes found and the vehicle modules read. */
public class VHGOneKeyDiagnoseEntity {
    private List<DtcInfoEntity> dtcInfo;
    private List<VehicleInfoEntity> vehicleInfo;

    public List<DtcInfoEntity> getDtcInfo() {
        return dtcInfo;
    }

    public List<VehicleInfoEntity> getVehicleInfo() {
        return vehicleInfo;
    }
}
