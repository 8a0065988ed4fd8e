/*
 * Builds the apply-account request and, as a side effect, records the device GUID in the shared
 * Ref, where ApplyAccountSuccessHandler later compares it with the returned account's uuid.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.AccountResponse
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.utils.DeviceIdentifier
import io.reactivex.Observable
import kotlin.jvm.internal.Ref

internal class ApplyAccountCall(

    private val deviceId: Ref.ObjectRef<String>

) : () -> Observable<ApiResponse<AccountResponse?>> {

    override fun invoke(): Observable<ApiResponse<AccountResponse?>> {
        // The GUID is written when invoke runs, which is before the request's response can arrive.
        DeviceIdentifier.getGUID().also { deviceId.element = it }
        return apiService.applyAccount(MiriRenPS.currentNo, MiriRenPS.currentName)
    }
}
