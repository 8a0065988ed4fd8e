package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.ICanAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import java.util.Map;

/** The CAN channel of the VHG, whose frames come over the monitor websocket. The VHG's cached vin, mcode and terminal type go with each request. */
public class VHGCanActionImpl extends BaseVHGApiAction implements ICanAction {

    @Override
    public Observable<ResponseResult<String>> openCanChannel(final String cid, final Integer channelId, final Integer baud) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vin", vin())
                        .addParam("mcode", mcode())
                        .addParam("terminalType", terminalType())
                        .addParam("cid", cid)
                        .addParam("channelId", channelId)
                        .addParam("baud", baud)
                        .build();
                return service.get(getActionPath(openCanChannel), params);
            }
        }, String.class);
    }

    @Override
    public Observable<ResponseResult<String>> closeCanChannel(final String cid) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vin", vin())
                        .addParam("mcode", mcode())
                        .addParam("terminalType", terminalType())
                        .addParam("cid", cid)
                        .build();
                return service.get(getActionPath(closeCanChannel), params);
            }
        }, String.class);
    }
}
