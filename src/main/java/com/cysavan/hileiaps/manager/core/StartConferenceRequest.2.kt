package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse

import io.reactivex.Observable

/**
 * 发起一个会议，并且返回
 * */
internal class StartConferenceRequest(private val config: ConferenceConfig) :
    () -> Observable<ApiResponse<Any>> {

    override fun invoke(): Observable<ApiResponse<Any>> {
        // Reports the talking call state before the request is even sent, keyed by config's
        // conference id rather than MiriRenPS.conferenceId.
        EventManager.callStateTalking(config.currentConference.id)
        return apiService.startConference(
            MiriRenPS.conferenceId.toString(),
            MiriRenPS.currentNo,
            config.roomId,
            config.mSessionId,
            config.roomKey
        )
    }
}
