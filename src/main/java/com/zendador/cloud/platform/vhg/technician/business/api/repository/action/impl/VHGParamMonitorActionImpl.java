package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IParamMonitorAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import java.util.Map;

/** The parameter monitor of the VHG, whose values come over the monitor websocket. The VHG's cached vin, mcode and terminal type go with each request. */
public class VHGParamMonitorActionImpl extends BaseVHGApiAction implements IParamMonitorAction {

    @Override
    public Observable<ResponseResult<String>> startMonitor(final String cid, final int plen, final String sid, final String name) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vin", vin())
                        .addParam("mcode", mcode())
                        .addParam("terminalType", terminalType())
                        .addParam("cid", cid)
                        .addParam("plen", plen)
                        .addParam("sid", sid)
                        .addParam("name", name)
                        .build();
                return service.get(getActionPath(startMonitor), params);
            }
        }, String.class);
    }

    @Override
    public Observable<ResponseResult<String>> stopMonitor(final String cid) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vin", vin())
                        .addParam("mcode", mcode())
                        .addParam("terminalType", terminalType())
                        .addParam("cid", cid)
                        .build();
                return service.get(getActionPath(stopMonitor), params);
            }
        }, String.class);
    }
}
