/*
 * On a successful start-conference response, moves the callee from the joined-channel state to
 * talking and logs it; the response body is ignored and any other state stays unchanged.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.utils.DebugUtils

internal class StartConferenceSuccessHandler : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        if (MiriRenPS.state != PSState.CalleeConferenceJoinChannelSucceeded) return
        if (MiriRenPS.state == PSState.CalleeConferenceJoinChannelSucceeded) {
            DebugUtils.logI("CalleeStartConference", 2)
            MiriRenPS.instance.changeState(PSState.CalleeConferenceTalking)
        }
    }
}
