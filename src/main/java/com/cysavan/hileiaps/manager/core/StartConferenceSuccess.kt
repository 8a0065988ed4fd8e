/*
 * Handles a successful start by logging code 1 and calling changeState to CallerConferenceTalking,
 * but only from CallerConferenceJoinChannelSucceeded.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.utils.DebugUtils

/**
 * 会议开始
 * */
internal object StartConferenceSuccess : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        if (MiriRenPS.state == PSState.CallerConferenceJoinChannelSucceeded) {
            DebugUtils.logI("CallerStartConference", 1)
            MiriRenPS.instance.changeState(PSState.CallerConferenceTalking)
        }
    }
}
