/*
 * Stateless singleton that returns the observable for fetching the call configuration. It takes no
 * parameters, so one shared instance serves every call.
 */
package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.ConfigurationCallResponse

import io.reactivex.Observable

/**
 * 获取呼叫配置请求
 */
internal object ConfigurationCallRequest : () -> Observable<ApiResponse<ConfigurationCallResponse>> {
    override fun invoke(): Observable<ApiResponse<ConfigurationCallResponse>> {
        return apiService.getConfigurationCall()
    }
}
