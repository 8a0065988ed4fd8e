/*
 * Builds the conference-release request from MiriRenPS state, passing conferenceId converted to a
 * string and currentNo, both read at the moment invoke runs.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse

import io.reactivex.Observable

/**
 * 流程：会议释放
 * */
internal object FreeConferenceRequest : () -> Observable<ApiResponse<Any>> {

    override fun invoke(): Observable<ApiResponse<Any>> {
        return apiService.freeConference(MiriRenPS.conferenceId.toString(), MiriRenPS.currentNo)
    }
}
