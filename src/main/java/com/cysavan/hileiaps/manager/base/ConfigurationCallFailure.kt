/*
 * Handles a failed call-configuration request only by logging its localized message under the tag
 * "MiriRenPS"; no state changes.
 */
package com.cysavan.hileiaps.manager.base

import android.util.Log

import com.cysavan.hileiaps.net.api.AppException

/**
 * 获取呼叫配置失败
 */
internal object ConfigurationCallFailure : (AppException) -> Unit {
    override fun invoke(throwable: AppException) {
        Log.e("MiriRenPS", "exception:${throwable.localizedMessage}")
    }
}
