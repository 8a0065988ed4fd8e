/*
 * Starts a conference on the server from the global conference id and current number plus the
 * config's room id, session id and room key.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse

import io.reactivex.Observable

internal class StartConferenceRequest(private val config: ConferenceConfig) : Function0<Observable<ApiResponse<Any>>> {
    override fun invoke(): Observable<ApiResponse<Any>> {
        // EventManager is notified synchronously inside invoke, before the request's Observable is
        // even returned.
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
