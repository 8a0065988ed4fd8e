/*
 * Handles a successful conference exit by logging code 1 and advancing from CallerConferenceExit
 * to CallerLeiaAccountReleasing, the same next step ExitConferenceError takes.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.utils.DebugUtils

/**
 * 外呼方退出一个会议，并且返回
 * */
internal object ExitConferenceSuccess : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        if (MiriRenPS.state == PSState.CallerConferenceExit) {
            DebugUtils.logI("CallerExitConference", 1)
            MiriRenPS.instance.state = PSState.CallerLeiaAccountReleasing
        }
    }
}
