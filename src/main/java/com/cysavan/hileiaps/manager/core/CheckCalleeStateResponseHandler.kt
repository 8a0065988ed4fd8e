/*
 * Acts on a successful callee conference-state reply while CalleeRequest still waits to enter the
 * channel. It keeps the incoming call only when the conference is created, members-ready or
 * talking with at least two members, cancels it when the conference was cancelled, and hangs it up
 * otherwise.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.enums.ConferenceState
import com.cysavan.hileiaps.net.model.StateResponse

/**
 * 检查被叫会议状态成功
 */
internal object CheckCalleeStateResponseHandler : (StateResponse?) -> Unit {

    override fun invoke(state: StateResponse?) {
        if (!CalleeRequest.waitingForEnterChannelState()) return
        CalleeRequest.checkWaitingValid = true
        // The join error handler also uses this counter and hangs up after three failures in a
        // row, so a success starts that count again.
        CalleeRequest.waitingServerCounter = 0
        state?.apply {
            val conferenceState = conference.state
            when {
                conferenceState == ConferenceState.ConferenceStateCreate.value ||
                        conferenceState == ConferenceState.ConferenceStateMembersReady.value ||
                        conferenceState == ConferenceState.ConferenceStateTalking.value -> {
                    if (conference.members.size < 2) {
                        CalleeRequest.hungUpComingCallFewerMembers()
                    }
                }
                conferenceState == ConferenceState.ConferenceStateCancelled.value -> {
                    CalleeRequest.comingCallCancel()
                }
                else -> {
                    CalleeRequest.hungUpComingCallFewerMembers()
                }
            }
        } ?: CalleeRequest.hungUpComingCallFewerMembers()
    }
}
