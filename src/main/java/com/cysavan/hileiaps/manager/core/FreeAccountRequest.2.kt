package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse

import io.reactivex.Observable

/**
 * 流程：释放hiLeia账号
 * */
internal object FreeAccountRequest : () -> Observable<ApiResponse<Any>> {

    /**
     * Reads MiriRenPS.currentNo at each call, so it releases whichever account is current then.
     */
    override fun invoke(): Observable<ApiResponse<Any>> =
        apiService.freeAccount(MiriRenPS.currentNo)
}
