/*
 * Builds the stop-conference call from the global conference id, sent as text, and the current
 * number, both read when invoke runs.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse

import io.reactivex.Observable

internal class StopConferenceRequest : Function0<Observable<ApiResponse<Any>>> {
    override fun invoke(): Observable<ApiResponse<Any>> {
        return apiService.stopConference(
            MiriRenPS.conferenceId.toString(),
            MiriRenPS.currentNo
        )
    }
}
