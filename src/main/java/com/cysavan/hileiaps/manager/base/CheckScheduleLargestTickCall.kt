/*
 * Singleton request that returns apiService.scheduleLargestTick for MiriRenPS.currentNo, reading
 * that number at each invoke and returning the Observable unchanged.
 */
package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.LargestTickResponse
import io.reactivex.Observable

internal object CheckScheduleLargestTickCall : () -> Observable<ApiResponse<LargestTickResponse>> {
    override fun invoke(): Observable<ApiResponse<LargestTickResponse>> {
        return apiService.scheduleLargestTick(MiriRenPS.currentNo)
    }
}
