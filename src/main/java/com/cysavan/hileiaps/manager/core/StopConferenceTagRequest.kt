/*
 * Builds an add-tags request when a conference stops, sending the SDK token, the meeting tags
 * serialized to JSON, and a JSON target describing the current conference.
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

/**
 * 会议停止，生成meetingTag
 * */
internal class StopConferenceTagRequest(private val meetingTag: MeetingTagEntity) :
    () -> Observable<ApiResponse<Any>> {
    /**
     * The target holds the conference id as a string, the current number and name, the conference
     * start time and the current time. FreeConferenceSuccess and FreeConferenceError reset
     * currentConference, so this must run before them.
     */
    override fun invoke(): Observable<ApiResponse<Any>> {
        return apiService.addTags(
            MiriRenPS.sdkConfig.token,
            GsonUtils.toJson(meetingTag.tags),
            GsonUtils.toJson(
                TargetEntity(
                    MiriRenPS.conferenceConfig.currentConference.id.toString(),
                    MiriRenPS.currentNo,
                    MiriRenPS.currentName,
                    MiriRenPS.conferenceConfig.currentConference.startTime,
                    TimeUtils.getCurTimeString()
                )
            )
        )
    }
}
