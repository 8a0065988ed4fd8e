/*
 * Builds the join-state check request for the current conference id and number.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.StateResponse

import io.reactivex.Observable

/**
 * 检查加入会议状态请求
 */
internal object CheckJoinStateRequest : () -> Observable<ApiResponse<StateResponse?>> {

    override fun invoke(): Observable<ApiResponse<StateResponse?>> {
        // Both join-state handlers set this back to true when a reply arrives in the join state,
        // so it stays false until then.
        CalleeRequest.checkWaitingValid = false
        return apiService.checkConferenceState(
            MiriRenPS.conferenceId.toString(),
            MiriRenPS.currentNo
        )
    }
}
