/*
 * Builds the join-conference request from the conference code and the current user's number and
 * name. Number and name are read from SDK_CONFIG when the request is invoked, not when the object
 * is constructed.
 */
package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.manager.MiriRenPSManager
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.ConferenceRes

import io.reactivex.Observable

internal class JoinBaseConferenceRequest(private val conferenceCode: String) : () -> Observable<ApiResponse<ConferenceRes>> {
    override fun invoke(): Observable<ApiResponse<ConferenceRes>> {
        return apiService.joinConference(
            conferenceCode, MiriRenPSManager.SDK_CONFIG.getCurrentInfo().no,
            MiriRenPSManager.SDK_CONFIG.getCurrentInfo().name
        )
    }
}
