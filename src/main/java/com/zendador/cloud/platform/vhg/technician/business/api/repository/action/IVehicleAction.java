package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGVehicleEntity;

import io.reactivex.Observable;

/** The vehicle the VHG is to diagnose: whether it can be connected (the vehicle, when it can). */
@RequestAction("rxd-biz-pre-diagnosis/vehicle")
public interface IVehicleAction extends IVhgBaseAction {
    String getVehicle = "getVehicle.do";

    @RequestMethod(getVehicle)
    Observable<ResponseResult<VHGVehicleEntity>> getVehicle(String vehicleId);
}
