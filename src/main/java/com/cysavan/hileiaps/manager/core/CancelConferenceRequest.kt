package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse
import io.reactivex.Observable

object CancelConferenceRequest : () -> Observable<ApiResponse<Any?>> {

    override fun invoke(): Observable<ApiResponse<Any?>> {
        // The conference id is sent as a string, along with the current cancel code's value.
        return apiService.cancelConference(MiriRenPS.conferenceId.toString(), MiriRenPS.currentNo, MiriRenPS.getSDKConfig().currentInfo.name, MiriRenPS.cancelCode.value)
    }
}
