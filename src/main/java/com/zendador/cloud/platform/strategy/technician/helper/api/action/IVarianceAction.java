package com.zendador.cloud.platform.strategy.technician.helper.api.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoEntity;

import io.reactivex.Observable;

/** A variance check sent to the platform: submitted, or checked out. */
@RequestAction("variance")
public interface IVarianceAction {

    @RequestMethod("submit")
    Observable<ResponseResult<String>> submit(VarianceInfoEntity entity);

    @RequestMethod("checkOut")
    Observable<ResponseResult<String>> checkOut(VarianceInfoEntity entity);
}
