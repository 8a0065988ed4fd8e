/*
 * Builds the password bind request on demand: each invoke hashes the stored password with
 * MD5Utils.md5 and passes that result with the stored user to apiService.bindByPassword, returning
 * its Observable unchanged.
 */
package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.BindResponse
import com.cysavan.publiclib.utils.encrypt.MD5Utils
import io.reactivex.Observable

internal class BindByPasswordCall(
        private val user: String, private val password: String
) : () -> Observable<ApiResponse<BindResponse>> {
    override fun invoke(): Observable<ApiResponse<BindResponse>> {
        val md5Password = MD5Utils.md5(password)
        return apiService.bindByPassword(user, md5Password)
    }
}
