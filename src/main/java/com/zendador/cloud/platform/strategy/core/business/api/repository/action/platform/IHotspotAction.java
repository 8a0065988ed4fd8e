/*
 * Declares one reactive call that looks up hotspot information by code and emits it wrapped in a
 * ResponseResult.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.HotspotInfoEntity;

import io.reactivex.Observable;

public interface IHotspotAction {

    @RequestMethod("get")
    Observable<ResponseResult<HotspotInfoEntity>> get(String code);
}
