/*
 * Builds the password bind request from a Caller: each invoke reads caller.user and
 * caller.password at that moment, hashes the password with MD5Utils.md5 and returns
 * apiService.bindByPassword's Observable unchanged.
 */
package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.manager.data.Caller
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.BindResponse
import com.cysavan.publiclib.utils.encrypt.MD5Utils
import io.reactivex.Observable

internal class BindStartPasswordCall(
        private val caller: Caller
) : () -> Observable<ApiResponse<BindResponse>> {
    override fun invoke(): Observable<ApiResponse<BindResponse>> {
        val user = caller.user
        val md5Password = MD5Utils.md5(caller.password)
        return apiService.bindByPassword(user, md5Password)
    }
}
