/*
 * Passes a failed callee conference-state check to CalleeRequest, but only while it still waits to
 * enter the channel.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.net.api.AppException

/**
 * 检查被叫会议状态失败
 */
internal object CheckCalleeStateErrorHandler : (AppException) -> Unit {

    override fun invoke(it: AppException) {
        if (!CalleeRequest.waitingForEnterChannelState()) return
        CalleeRequest.checkCalleeUpdateStateException(it)
    }
}
