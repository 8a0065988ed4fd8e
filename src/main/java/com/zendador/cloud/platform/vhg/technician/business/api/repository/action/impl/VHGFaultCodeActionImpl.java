package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IFaultCodeAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import java.util.List;
import java.util.Map;

/** The trouble codes of the vehicle through the VHG. The VHG's cached vin, mcode and terminal type go with each request. */
public class VHGFaultCodeActionImpl extends BaseVHGApiAction implements IFaultCodeAction {

    @Override
    public Observable<ResponseResult<List<DtcInfoEntity>>> getFaultCode(final String type) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vin", vin())
                        .addParam("mcode", mcode())
                        .addParam("terminalType", terminalType())
                        .addParam("type", type)
                        .build();
                return service.get(getActionPath(getFaultCode), params);
            }
        }, DtcInfoEntity.class);
    }

    @Override
    public Observable<ResponseResult<Object>> clearFaultCode(final String type) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vin", vin())
                        .addParam("mcode", mcode())
                        .addParam("terminalType", terminalType())
                        .addParam("type", type)
                        .build();
                return service.get(getActionPath(clearFaultCode), params);
            }
        }, Object.class);
    }

    @Override
    public Observable<ResponseResult<DtcInfoEntity>> getFaultCodeDetail(final String id) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vin", vin())
                        .addParam("mcode", mcode())
                        .addParam("terminalType", terminalType())
                        .addParam("id", id)
                        .build();
                return service.get(getActionPath(getFaultCodeDetail), params);
            }
        }, DtcInfoEntity.class);
    }
}
