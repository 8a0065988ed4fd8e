/*
 * When a sniff request fails while the callee is still waiting to answer, passes the exception to
 * CalleeRequest.checkCalleeUpdateStateException; otherwise the failure is ignored.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.net.api.AppException

object CheckCalleeUpdateStateFailure : (AppException) -> Unit {

    override fun invoke(it: AppException) {
        if (!CalleeRequest.waitingForAnswerState()) {
            return
        }
        CalleeRequest.checkCalleeUpdateStateException(it)
    }
}
