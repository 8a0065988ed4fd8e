/*
 * Builds the request that releases the account for the current number, which is read when the
 * request is invoked.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse

import io.reactivex.Observable

/**
 * 释放一个账号请求
 */
internal object FreeAccountRequest : () -> Observable<ApiResponse<Any>> {

    override fun invoke(): Observable<ApiResponse<Any>> {
        return apiService.freeAccount(MiriRenPS.currentNo)
    }
}
