/*
 * Supplies the observable that fetches a conference's details by id. The id is fixed at
 * construction, and the ConferenceRes it yields is the type ConferenceDetailSuccess consumes.
 */
package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.ConferenceRes

import io.reactivex.Observable

/**
 * 获取会议信息请求
 */
internal class ConferenceDetailRequest(private val conferenceId: String) : () -> Observable<ApiResponse<ConferenceRes>> {
    override fun invoke(): Observable<ApiResponse<ConferenceRes>> {
        return apiService.getConferenceDetail(conferenceId)
    }
}
