/*
 * Builds a deferred request that sends a meeting's tags to the server along with a target
 * describing the conference and caller.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.MeetingTagEntity
import com.cysavan.hileiaps.net.model.TargetEntity
import com.cysavan.publiclib.utils.GsonUtils
import com.cysavan.publiclib.utils.TimeUtils

import io.reactivex.Observable

internal class AddMeetingTagsRequest(private val meetingTag: MeetingTagEntity) :
    Function0<Observable<ApiResponse<Any>>> {

    override fun invoke(): Observable<ApiResponse<Any>> {
        // Both tags and target go out as JSON strings; the target holds the conference id as text,
        // current number and name, conference start time and the time of this call.
        return apiService.addTags(
            MiriRenPS.sdkConfig.token,
            GsonUtils.toJson(meetingTag.tags),
            GsonUtils.toJson(
                TargetEntity(
                    MiriRenPS.conferenceConfig.currentConference.id.toString(),
                    MiriRenPS.currentNo,
                    MiriRenPS.currentName, MiriRenPS.conferenceConfig.currentConference.startTime, TimeUtils.getCurTimeString()
                )
            )
        )
    }
}
