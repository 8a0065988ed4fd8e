package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGVehicleEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IVehicleAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import java.util.Map;

/** The vehicle the VHG is to diagnose: whether it can be connected (the vehicle, when it can). The VHG's cached vin, mcode and terminal type go with each request. */
public class VHGVehicleActionImpl extends BaseVHGApiAction implements IVehicleAction {

    @Override
    public Observable<ResponseResult<VHGVehicleEntity>> getVehicle(final String vehicleId) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("mcode", mcode())
                        .addParam("terminalType", terminalType())
                        .addParam("vin", vehicleId)
                        .build();
                return service.get(getActionPath(getVehicle), params);
            }
        }, VHGVehicleEntity.class);
    }
}
