/*
 * Declares the two calls of the "audioVideo" action; their request method names are interface
 * constants, implicitly static final, so the annotations can reference them.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RtcConfigEntity;

import io.reactivex.Observable;

/**
 * rtc
 */
@RequestAction("audioVideo")
public interface IRtcConfigAction {

    /**
     * 获取rtc配置
     * @return 调用结果
     */
    String GET_CONFIG = "getConfig";
    /**
     * Changing GET_CONFIG renames this request too.
     */
    @RequestMethod(GET_CONFIG)
    Observable<ResponseResult<RtcConfigEntity>> getConfig();

    /**
     * 创建token
     * @param channel 通道
     */
    String CREATE_TOKEN = "createToken";
    /**
     * CREATE_TOKEN supplies the name; channel is the only argument.
     */
    @RequestMethod(CREATE_TOKEN)
    Observable<ResponseResult<String>> createToken(String channel);
}
