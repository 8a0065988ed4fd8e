package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IIqaAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import java.util.List;
import java.util.Map;

/** The code information (IQA) of the vehicle through the VHG. The VHG's cached vin, mcode and terminal type go with each request. */
public class VHGIqaActionImpl extends BaseVHGApiAction implements IIqaAction {

    @Override
    public Observable<ResponseResult<List<CodeInfoEntity>>> getCodeInfo() {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vin", vin())
                        .addParam("mcode", mcode())
                        .addParam("terminalType", terminalType())
                        .build();
                return service.get(getActionPath(getCodeInfo), params);
            }
        }, CodeInfoEntity.class);
    }

    @Override
    public Observable<ResponseResult<String>> writeCodeInfo(final String infos) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vin", vin())
                        .addParam("mcode", mcode())
                        .addParam("terminalType", terminalType())
                        .addParam("infos", infos)
                        .build();
                return service.post(getActionPath(writeCodeInfo), params);
            }
        }, String.class);
    }
}
