/*
 * Handles a successful stop by logging code 1 and moving from CallerConferenceEndTalking to
 * CallerConferenceExit, the same as StopConferenceError.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.utils.DebugUtils

/**
 * 会议停止成功
 * */
internal object StopConferenceSuccess : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        if (MiriRenPS.state == PSState.CallerConferenceEndTalking) {
            DebugUtils.logI("CallerStopConference", 1)
            MiriRenPS.instance.state = PSState.CallerConferenceExit
        }
    }
}
