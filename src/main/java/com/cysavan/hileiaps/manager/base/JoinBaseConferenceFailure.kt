/*
 * Handles a failed join-conference request. It hands the caller a plain Exception carrying the
 * error's errorMsg, then logs the failure and sends a fail message through CallEventCore.
 */
package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.manager.event.CallEventCore
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.utils.DebugUtils

internal class JoinBaseConferenceFailure(private val failure: (Exception) -> Unit) : (AppException) -> Unit {
    override fun invoke(throwable: AppException) {
        // The caller's callback runs before the log entry and the fail event are produced.
        failure.invoke(Exception(throwable.errorMsg))
        DebugUtils.logI("joinConference exception:${throwable.localizedMessage}", 1)
        CallEventCore.sendFailMessage("joinConference exception")
    }
}
