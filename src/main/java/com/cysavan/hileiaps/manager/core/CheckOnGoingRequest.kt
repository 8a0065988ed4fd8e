/*
 * Starts the ongoing-conference check for the current number. As a side effect it stores this
 * device's GUID in the shared Ref, so that a CheckOnGoingSuccess built on the same Ref can compare
 * it with a member's uuid.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.CheckConferenceResponse
import com.cysavan.hileiaps.utils.DeviceIdentifier
import io.reactivex.Observable
import kotlin.jvm.internal.Ref

class CheckOnGoingRequest(private val deviceId: Ref.ObjectRef<String>) :
    () -> Observable<ApiResponse<CheckConferenceResponse>> {
    override fun invoke(): Observable<ApiResponse<CheckConferenceResponse>> {
        deviceId.element = DeviceIdentifier.getGUID()
        return apiService.checkOnGoing(MiriRenPS.currentNo)
    }

}
