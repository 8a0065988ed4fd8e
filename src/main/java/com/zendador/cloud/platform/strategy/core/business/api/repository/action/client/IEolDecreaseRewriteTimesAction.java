package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import io.reactivex.Observable;

/**
 * 减少烧写次数
 */
@RequestAction("cuser")
public interface IEolDecreaseRewriteTimesAction {

    /**
     * 减少烧写次数
     * @return 调用结果
     */
    @RequestMethod("decreaseRewriteTimes")
    Observable<ResponseResult<String>> decreaseRewriteTimes(String userId, int times);
}
