package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGOneKeyDiagnoseEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IOneKeyDiagnoseAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import java.util.Map;

/** The one-key diagnosis of the whole vehicle through the VHG. The VHG's cached vin, mcode and terminal type go with each request. */
public class VHGOneKeyDiagnoseActionImpl extends BaseVHGApiAction implements IOneKeyDiagnoseAction {

    @Override
    public Observable<ResponseResult<VHGOneKeyDiagnoseEntity>> getVehicleDtcInfo() {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vin", vin())
                        .addParam("mcode", mcode())
                        .addParam("terminalType", terminalType())
                        .build();
                return service.get(getActionPath(getVehicleDtcInfo), params);
            }
        }, VHGOneKeyDiagnoseEntity.class);
    }
}
