/*
 * Handles a failed conference-detail request by dropping the exception and passing null to the
 * success callback.
 */
package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.manager.data.PSConferenceModel
import com.cysavan.hileiaps.net.api.AppException

/**
 * 获取会议信息失败
 */
internal class ConferenceDetailFailure(private val success: (PSConferenceModel?) -> Unit) : (AppException) -> Unit {
    override fun invoke(throwable: AppException) {
        success.invoke(null)
    }
}
