/*
 * Builds the start-conference request. It combines the current conference id and the user's number
 * from the shared manager configs with the room id, session id and room key of the given
 * ConferenceConfig.
 */
package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.manager.MiriRenPSManager
import com.cysavan.hileiaps.manager.core.ConferenceConfig
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse

import io.reactivex.Observable

/**
 * 调用start会议接口
 */
internal class StateMachineInviteRequest(private val config: ConferenceConfig)
    : () -> Observable<ApiResponse<Any>> {
    override fun invoke(): Observable<ApiResponse<Any>> {
        // The current conference is read at invoke time and its id is sent as a string, so it must
        // be set before this request is subscribed.
        return apiService.startConference(
            MiriRenPSManager.CONFERENCE_CONFIG.getCurrentConference().id.toString(),
            MiriRenPSManager.SDK_CONFIG.getCurrentInfo().no, config.roomId,
            config.mSessionId, config.roomKey
        )
    }
}
