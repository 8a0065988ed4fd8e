package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGBasicInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IBasicInfoAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import java.util.List;
import java.util.Map;

/** The basic information of the connected vehicle. The VHG's cached vin, mcode and terminal type go with each request. */
public class VHGBasicInfoActionImpl extends BaseVHGApiAction implements IBasicInfoAction {

    @Override
    public Observable<ResponseResult<List<VHGBasicInfoEntity>>> getBasicInfo() {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vin", vin())
                        .addParam("mcode", mcode())
                        .addParam("terminalType", terminalType())
                        .build();
                return service.get(getActionPath(getBasicInfo), params);
            }
        }, VHGBasicInfoEntity.class);
    }
}
