/*
 * On a failed start request, if the caller has joined the channel, it still moves to
 * CallerConferenceTalking. Talking therefore proceeds whatever the server returns.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.utils.DebugUtils

/**
 * 会议开始失败
 * */
internal object StartConferenceError : (AppException) -> Unit {
    override fun invoke(it: AppException) {
        if (MiriRenPS.state == PSState.CallerConferenceJoinChannelSucceeded) {
            DebugUtils.logI("CallerStartConference", 2)
            // This uses changeState rather than assigning state directly, as the stop, exit and
            // release callbacks do.
            MiriRenPS.instance.changeState(PSState.CallerConferenceTalking)
        }
    }
}
