/*
 * Adapts an AppException to the failure callback by wrapping only its errorMsg in a plain
 * Exception, changing no shared state.
 */
package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.net.api.AppException

internal class BindPasswordFailure(
        private val failure: (Exception) -> Unit
) : (AppException) -> Unit {
    override fun invoke(it: AppException) {
        failure.invoke(Exception(it.errorMsg))
    }
}
