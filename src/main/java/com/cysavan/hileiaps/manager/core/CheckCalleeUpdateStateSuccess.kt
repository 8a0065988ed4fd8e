/*
 * Applies a sniff response while the callee waits to answer. It marks the check valid and resets
 * the server-wait counter. Then, if the call has not yet reached CalleeConferenceComing, it
 * replaces the wanted-conference list from the response.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.net.model.SniffResponse
import com.cysavan.publiclib.livedatabus.LiveDataBus

object CheckCalleeUpdateStateSuccess : (SniffResponse?) -> Unit {
    override fun invoke(response: SniffResponse?) {
        if (!CalleeRequest.waitingForAnswerState()) {
            return
        }
        CalleeRequest.checkWaitingValid = true
        CalleeRequest.waitingServerCounter = 0
        // At CalleeConferenceComing or any later state in the enum order, the current list is left
        // unchanged.
        if (MiriRenPS.state >= PSState.CalleeConferenceComing) {
            return
        }
        // A null response or an empty wanted list hangs up the incoming call. Otherwise the first
        // wanted entry becomes the current conference and a list update is posted.
        if (response == null || response.wanted.isEmpty()) {
            CalleeRequest.hungUpComingCallFewerMembers()
        } else {
            MiriRenPS.conferenceConfig.wantedConferences.clear()
            MiriRenPS.conferenceConfig.wantedConferences.addAll(response.wanted)
            MiriRenPS.conferenceConfig.currentConference = response.wanted[0]
            LiveDataBus.get<Boolean>("callee_list_update").postValue(true)
        }
    }
}
