package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse
import io.reactivex.Observable

object ExitConferenceRequest : () -> Observable<ApiResponse<Any>> {
    override fun invoke(): Observable<ApiResponse<Any>> {
        // Uses MiriRenPS.conferenceId, not conferenceConfig.currentConference.id as the cancel
        // request does.
        return apiService.exitConference(
            MiriRenPS.currentNo,
            MiriRenPS.conferenceId.toString()
        )
    }

}
