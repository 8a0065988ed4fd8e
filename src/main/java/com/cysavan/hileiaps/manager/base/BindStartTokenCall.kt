/*
 * Builds the token bind request from a Caller, reading caller.token only when invoke runs and
 * returning apiService.bindByToken's Observable unchanged.
 */
package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.manager.data.Caller
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.BindResponse
import io.reactivex.Observable

internal class BindStartTokenCall(
        private val caller: Caller
) : () -> Observable<ApiResponse<BindResponse>> {
    override fun invoke(): Observable<ApiResponse<BindResponse>> {
        return apiService.bindByToken(caller.token)
    }
}
