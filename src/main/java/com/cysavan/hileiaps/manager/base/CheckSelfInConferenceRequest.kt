/*
 * Builds the request for the self-in-conference check. It raises CHECK_ON_GOING, stores this
 * device's GUID in the shared ObjectRef so CheckSelfInConferenceHandler can compare it, and then
 * returns the checkOnGoing observable for the current number.
 */
package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.MiriRenPSManager
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.CheckConferenceResponse
import com.cysavan.hileiaps.utils.DeviceIdentifier

import io.reactivex.Observable

import kotlin.jvm.internal.Ref

/**
 * 判断当前用户是否还在会议中请求
 */
internal class CheckSelfInConferenceRequest(val deviceId: Ref.ObjectRef<String>) : () -> Observable<ApiResponse<CheckConferenceResponse>> {
    override fun invoke(): Observable<ApiResponse<CheckConferenceResponse>> {
        MiriRenPSManager.CHECK_ON_GOING = true
        // Written before the request is built, so the handler sees the GUID of the device that
        // made the request.
        deviceId.element = DeviceIdentifier.getGUID()
        return apiService.checkOnGoing(MiriRenPS.getCurrentNo())
    }
}
