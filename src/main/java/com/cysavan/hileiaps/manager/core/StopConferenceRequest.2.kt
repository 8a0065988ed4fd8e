package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse

import io.reactivex.Observable

/**
 * 流程：会议停止
 * */
internal object StopConferenceRequest : () -> Observable<ApiResponse<Any>> {

    override fun invoke(): Observable<ApiResponse<Any>> {
        // Sends the same conferenceId and currentNo pair as the release request, read at call
        // time.
        return apiService.stopConference(MiriRenPS.conferenceId.toString(), MiriRenPS.currentNo)
    }
}
