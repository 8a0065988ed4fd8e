/*
 * Singleton request that returns apiService.getInfo for MiriRenPS.currentNo, read at each invoke;
 * it makes the same call as BindUserIdCall.
 */
package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.ContactResponse
import io.reactivex.Observable

internal object CheckInfoCall : () -> Observable<ApiResponse<ContactResponse>> {
    override fun invoke(): Observable<ApiResponse<ContactResponse>> {
        return apiService.getInfo(MiriRenPS.currentNo)
    }
}
