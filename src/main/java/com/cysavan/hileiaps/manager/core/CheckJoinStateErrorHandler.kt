/*
 * Counts failed join-state checks and hangs up the joined call after more than two failures in a
 * row.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.utils.DebugUtils

/**
 * 检查加入会议状态失败，连续失败超过两次则挂断
 */
internal object CheckJoinStateErrorHandler : (AppException) -> Unit {

    override fun invoke(it: AppException) {
        if (!CalleeRequest.inJoinState()) return
        CalleeRequest.waitingServerCounter++
        CalleeRequest.checkWaitingValid = true
        // The counter goes 1, 2, 3 and hangs up at 3; the join-state success handler resets it to
        // 0.
        if (CalleeRequest.waitingServerCounter > 2) {
            DebugUtils.loge("checkJoinCall checkConferenceState errorMsg:${it.errorMsg}", 2)
            CalleeRequest.hungUpJoinCallFewerMembers()
        }
        EventManager.netWorkException("checkJoinUpdateState", it.errCode, it.errorMsg)
    }
}
