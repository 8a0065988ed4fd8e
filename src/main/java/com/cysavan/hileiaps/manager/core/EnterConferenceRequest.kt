/*
 * Builds the enter-conference request from the current number, name and current conference id.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse

import io.reactivex.Observable

/**
 * 进入会议请求
 */
internal object EnterConferenceRequest : () -> Observable<ApiResponse<Any>> {

    /**
     * The values are read from shared MiriRenPS state at call time, so currentConference must be
     * set before this runs.
     */
    override fun invoke(): Observable<ApiResponse<Any>> {
        // Uses currentConference's id, while the state checks use MiriRenPS.conferenceId.
        return apiService.enterConference(
            MiriRenPS.currentNo,
            MiriRenPS.currentName,
            MiriRenPS.conferenceConfig.currentConference.id.toString()
        )
    }
}
