package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse
import io.reactivex.Observable

class CancelConferenceRequest(private val config: ConferenceConfig) :
    () -> Observable<ApiResponse<Any>> {
    override fun invoke(): Observable<ApiResponse<Any>> {
        // The conference id comes from the injected config and is sent as a string, along with
        // the current cancel code's value. The name comes from sDKConfig, not currentName as in
        // the apply request.
        return apiService.cancelConference(
            config.currentConference.id.toString(),
            MiriRenPS.currentNo,
            MiriRenPS.sDKConfig.currentInfo.name,
            MiriRenPS.cancelCode.value
        )
    }
}
