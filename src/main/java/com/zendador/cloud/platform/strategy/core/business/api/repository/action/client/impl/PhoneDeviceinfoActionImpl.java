/*
 * Posts five device description strings to the check action and reads the reply as a Boolean
 * result.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IPhoneDeviceInfoAction;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public class PhoneDeviceinfoActionImpl extends BaseClientApiAction implements IPhoneDeviceInfoAction {


    @Override
    public Observable<ResponseResult<Boolean>> check(final String manufacturer, final String brand, final String model, final String display, final String userSystem) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("check");
                // The map comes empty from ParameterBuilder and is filled with put, so all five
                // keys are written on every call with whatever values the caller passed.
                Map<String, String> parameters = ParameterBuilder.create().build();
                parameters.put("manufacturer", manufacturer);
                parameters.put("brand", brand);
                parameters.put("model", model);
                parameters.put("display", display);
                parameters.put("userSystem", userSystem);
                return service.post(actionPath, parameters);
            }
        }, Boolean.class);
    }
}
