package com.zendador.cloud.platform.strategy.technician.helper.api.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoEntity;
import com.zendador.cloud.platform.strategy.technician.helper.api.action.IVarianceAction;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

/** Posts the variance check as JSON to the client service. */
public class VarianceActionImpl extends BaseClientApiAction implements IVarianceAction {

    @Override
    public Observable<ResponseResult<String>> submit(final VarianceInfoEntity entity) {
        return post("submit", entity);
    }

    @Override
    public Observable<ResponseResult<String>> checkOut(final VarianceInfoEntity entity) {
        return post("checkOut", entity);
    }

    private Observable<ResponseResult<String>> post(String method, VarianceInfoEntity entity) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                return service.postJson(getActionPath(method), createJson(entity));
            }
        }, String.class);
    }
}
