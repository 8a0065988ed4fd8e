/*
 * Handles a failed start-conference call the same way as a successful one: if the callee has
 * joined the channel, it logs and changes the state to talking; in any other state nothing
 * happens.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.utils.DebugUtils

internal class StartConferenceErrorHandler : Function1<AppException, Unit> {
    override fun invoke(it: AppException) {
        if (MiriRenPS.state != PSState.CalleeConferenceJoinChannelSucceeded) return
        if (MiriRenPS.state == PSState.CalleeConferenceJoinChannelSucceeded) {
            DebugUtils.logI("CalleeStartConference", 2)
            MiriRenPS.instance.changeState(PSState.CalleeConferenceTalking)
        }
    }
}
