package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.IniInfoResultBean;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGIniInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IIniInfoAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import java.util.List;
import java.util.Map;

/** The information items (data streams) of the vehicle through the VHG. The VHG's cached vin, mcode and terminal type go with each request. */
public class VHGIniInfoActionImpl extends BaseVHGApiAction implements IIniInfoAction {

    @Override
    public Observable<ResponseResult<List<VHGIniInfoEntity>>> readIniInfo() {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vin", vin())
                        .addParam("mcode", mcode())
                        .addParam("terminalType", terminalType())
                        .build();
                return service.get(getActionPath(readIniInfo), params);
            }
        }, VHGIniInfoEntity.class);
    }

    @Override
    public Observable<ResponseResult<String>> writeIniinfo(final IniInfoResultBean request) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                return service.postJson(getActionPath(writeIniinfo), createJson(request));
            }
        }, String.class);
    }
}
