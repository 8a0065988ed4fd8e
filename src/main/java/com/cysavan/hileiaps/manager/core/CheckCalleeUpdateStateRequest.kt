/*
 * Builds the sniff request for the current number after clearing CalleeRequest.checkWaitingValid.
 * CheckCalleeUpdateStateSuccess sets it back to true only when a response arrives while the callee
 * is still waiting.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.SniffResponse
import io.reactivex.Observable

object CheckCalleeUpdateStateRequest : () -> Observable<ApiResponse<SniffResponse?>> {
    override fun invoke(): Observable<ApiResponse<SniffResponse?>> {
        CalleeRequest.checkWaitingValid = false
        return apiService.sniffConference(MiriRenPS.currentNo)
    }
}
