/*
 * Builds the token bind request for a token fixed at construction; each invoke returns
 * apiService.bindByToken(token) unchanged.
 */
package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.BindResponse
import io.reactivex.Observable

internal class BindTokenCall(
        private val token: String
) : () -> Observable<ApiResponse<BindResponse>> {
    override fun invoke(): Observable<ApiResponse<BindResponse>> {
        return apiService.bindByToken(token)
    }
}
