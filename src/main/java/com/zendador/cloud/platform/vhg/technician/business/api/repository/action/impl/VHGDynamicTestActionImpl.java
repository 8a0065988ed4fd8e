package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IDynamicTestAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import java.util.List;
import java.util.Map;

/** The dynamic tests of the vehicle through the VHG. The VHG's cached vin, mcode and terminal type go with each request. */
public class VHGDynamicTestActionImpl extends BaseVHGApiAction implements IDynamicTestAction {

    @Override
    public Observable<ResponseResult<String>> startMonitor(final String cid, final int interval, final String devIds, final String parameters) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vin", vin())
                        .addParam("mcode", mcode())
                        .addParam("terminalType", terminalType())
                        .addParam("cid", cid)
                        .addParam("interval", interval)
                        .addParam("devIds", devIds)
                        .addParam("parameters", parameters)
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

    @Override
    public Observable<ResponseResult<List<DynamicInfoEntity>>> getTestInfo() {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vin", vin())
                        .addParam("mcode", mcode())
                        .addParam("terminalType", terminalType())
                        .build();
                return service.get(getActionPath(getTestInfo), params);
            }
        }, DynamicInfoEntity.class);
    }

    @Override
    public Observable<ResponseResult<Void>> setting(final String cid, final Integer sid, final String name, final String testPurpose, final String testConditions, final String testProcedures, final String devIds, final String parameters) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vin", vin())
                        .addParam("mcode", mcode())
                        .addParam("terminalType", terminalType())
                        .addParam("cid", cid)
                        .addParam("sid", String.valueOf(sid))
                        .addParam("name", name)
                        .addParam("testPurpose", testPurpose)
                        .addParam("testConditions", testConditions)
                        .addParam("testProcedures", testProcedures)
                        .addParam("devIds", devIds)
                        .addParam("parameters", parameters)
                        .build();
                return service.post(getActionPath(setting), params);
            }
        }, Void.class);
    }

    @Override
    public Observable<ResponseResult<Void>> setNotificationCallback(final int statusCode, final String data) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vin", vin())
                        .addParam("mcode", mcode())
                        .addParam("terminalType", terminalType())
                        .addParam("statusCode", statusCode)
                        .addParam("data", data)
                        .build();
                return service.post(getActionPath(setNotificationCallback), params);
            }
        }, Void.class);
    }
}
