package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;

import java.util.List;

/**
 * Vehicles (and their ECUs) known to the box.
 */
public class VehicleInfoJsonResult extends JsonResult {

    @SerializedName("infos")
    public List<VehicleInfoEntity> infos;
}
