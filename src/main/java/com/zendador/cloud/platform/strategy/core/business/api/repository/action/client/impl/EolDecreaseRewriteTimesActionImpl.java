/*
 * Posts times and cuserName as form parameters to the decreaseRewriteTimes action and lets the
 * inherited build(...) read the reply as a String result.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IEolDecreaseRewriteTimesAction;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class EolDecreaseRewriteTimesActionImpl extends BaseClientApiAction implements IEolDecreaseRewriteTimesAction {

    @Override
    public Observable<ResponseResult<String>> decreaseRewriteTimes(final String cuserName,final int times) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("decreaseRewriteTimes");

                // A plain HashMap is filled with put, so both keys are written on every call;
                // times is sent as decimal text, for example 3 becomes "3".
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("times", String.valueOf(times));
                paramsMap.put("cuserName", cuserName);
                return service.post(actionPath, paramsMap);
            }
        }, String.class);
    }
}
