/*
 * Handles a failed stop request: from CallerConferenceEndTalking, it logs code 2 and sets
 * CallerConferenceExit, so the exit step follows despite the error.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.utils.DebugUtils

/**
 * 会议停止失败
 * */
internal object StopConferenceError : (AppException) -> Unit {
    override fun invoke(it: AppException) {
        if (MiriRenPS.state == PSState.CallerConferenceEndTalking) {
            DebugUtils.logI("CallerStopConference", 2)
            MiriRenPS.instance.state = PSState.CallerConferenceExit
        }
    }
}
