package com.cysavan.presentation.ui.viewmodel

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.AddMemberResponse
import com.cysavan.hileiaps.net.model.ApiResponse
import io.reactivex.Observable

internal class InviteMembersRequest(
    private val memberNos: String,
    private val stringMap: String,
) : () -> Observable<ApiResponse<AddMemberResponse>> {

    /**
     * Conference id and own number are read on each invoke, not at construction, so a later call
     * picks up the current values.
     */
    override fun invoke(): Observable<ApiResponse<AddMemberResponse>> {
        return apiService.inviteMembers(
            MiriRenPS.conferenceConfig.currentConference.id.toString(),
            MiriRenPS.sdkConfig.currentInfo.no,
            memberNos,
            stringMap
        )
    }
}
