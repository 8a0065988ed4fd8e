/*
 * Builds the apply-conference network call from shared MiriRenPS state: the current number and
 * name, the first three mDataList entries, and the auto-answer, resolution and schedule values of
 * the conference config.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.ConferenceResponse
import io.reactivex.Observable

object ApplyConferenceRequest : () -> Observable<ApiResponse<ConferenceResponse>> {
    /**
     * Every value is read when this is invoked, so the conference config must be filled before the
     * request is created.
     */
    override fun invoke(): Observable<ApiResponse<ConferenceResponse>> {
        // mDataList must hold at least three entries; a shorter list throws before the request
        // is sent.
        return apiService.applyConference(
            MiriRenPS.currentNo,
            MiriRenPS.currentName,
            MiriRenPS.conferenceConfig.mDataList[0],
            MiriRenPS.conferenceConfig.mDataList[1],
            MiriRenPS.conferenceConfig.mDataList[2],
            MiriRenPS.conferenceConfig.autoAnswerString,
            MiriRenPS.conferenceConfig.callResolution,
            MiriRenPS.conferenceConfig.scheduleCode
        )
    }

}
