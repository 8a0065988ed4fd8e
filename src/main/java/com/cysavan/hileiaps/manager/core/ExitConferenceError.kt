/*
 * Handles a failed conference-exit call: while the state is still CallerConferenceExit, it logs
 * code 2 and moves on to releasing the account.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.utils.DebugUtils

/**
 * 退出一个会议失败
 * */
internal object ExitConferenceError : (AppException) -> Unit {
    override fun invoke(it: AppException) {
        // The state check ignores late callbacks after the flow has already moved past exiting.
        if (MiriRenPS.state == PSState.CallerConferenceExit) {
            DebugUtils.logI("CallerExitConference", 2)
            MiriRenPS.instance.state = PSState.CallerLeiaAccountReleasing
        }
    }
}
