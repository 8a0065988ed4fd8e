/*
 * Builds the apply-account call for the current number and name. Before returning it, it stores
 * the device GUID into the shared ref, so ApplyAccountSuccess, which holds the same ref, can
 * compare it with the returned user's uuid.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.AccountResponse
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.utils.DeviceIdentifier
import io.reactivex.Observable
import kotlin.jvm.internal.Ref

class ApplyAccountRequest(private val deviceId: Ref.ObjectRef<String?>) : () -> Observable<ApiResponse<AccountResponse?>> {
    override fun invoke(): Observable<ApiResponse<AccountResponse?>> {
        deviceId.element = DeviceIdentifier.getGUID()
        return apiService.applyAccount(MiriRenPS.currentNo, MiriRenPS.currentName)
    }
}
