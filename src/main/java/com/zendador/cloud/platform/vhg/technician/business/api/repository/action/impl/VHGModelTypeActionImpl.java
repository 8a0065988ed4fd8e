package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IModelTypeAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import java.util.Map;

/** The VHG's working mode (diagnose, run). The VHG's cached vin, mcode and terminal type go with each request. */
public class VHGModelTypeActionImpl extends BaseVHGApiAction implements IModelTypeAction {

    @Override
    public Observable<ResponseResult<String>> switchMode(final String mode) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vin", vin())
                        .addParam("mcode", mcode())
                        .addParam("terminalType", terminalType())
                        .addParam("mode", mode)
                        .build();
                return service.get(getActionPath(switchMode), params);
            }
        }, String.class);
    }
}
