/*
 * Builds the exit-conference request for the current number and the conference held in the
 * injected ConferenceConfig.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse

import io.reactivex.Observable

/**
 * 退出会议请求
 */
internal class ExitConferenceRequest(
    private val conferenceConfig: ConferenceConfig
) : () -> Observable<ApiResponse<Any>> {

    override fun invoke(): Observable<ApiResponse<Any>> {
        // The id comes from the constructor's conferenceConfig, which the exit handlers also
        // update.
        return apiService.exitConference(
            MiriRenPS.currentNo,
            conferenceConfig.currentConference.id.toString()
        )
    }
}
