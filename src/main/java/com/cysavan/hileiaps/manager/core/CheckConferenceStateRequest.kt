/*
 * Builds the conference-state check, sending the conference id as a string along with the current
 * number. Like the sniff request, it clears CalleeRequest.checkWaitingValid first.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.StateResponse
import io.reactivex.Observable

object CheckConferenceStateRequest : () -> Observable<ApiResponse<StateResponse?>> {

    override fun invoke(): Observable<ApiResponse<StateResponse?>> {
        CalleeRequest.checkWaitingValid = false
        return apiService.checkConferenceState(MiriRenPS.conferenceId.toString(), MiriRenPS.currentNo)
    }
}
