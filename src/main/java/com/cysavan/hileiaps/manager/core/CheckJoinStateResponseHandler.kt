/*
 * Acts on a successful join-state reply while in the join state. It marks the wait valid, resets
 * the consecutive-failure counter, and hangs up the joined call unless the conference is created,
 * members-ready or talking with at least two members.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.enums.ConferenceState
import com.cysavan.hileiaps.net.model.StateResponse

/**
 * 检查加入会议状态成功
 */
internal object CheckJoinStateResponseHandler : (StateResponse?) -> Unit {

    override fun invoke(state: StateResponse?) {
        if (!CalleeRequest.inJoinState()) return
        CalleeRequest.checkWaitingValid = true
        CalleeRequest.waitingServerCounter = 0
        // Unlike the callee check, a cancelled conference has no branch of its own and is hung up
        // like any other state; a null reply also hangs up.
        state?.apply {
            val conferenceState = conference.state
            when {
                conferenceState == ConferenceState.ConferenceStateCreate.value ||
                        conferenceState == ConferenceState.ConferenceStateMembersReady.value ||
                        conferenceState == ConferenceState.ConferenceStateTalking.value -> {
                    if (conference.members.size < 2) {
                        CalleeRequest.hungUpJoinCallFewerMembers()
                    }
                }
                else -> {
                    CalleeRequest.hungUpJoinCallFewerMembers()
                }
            }
        } ?: CalleeRequest.hungUpJoinCallFewerMembers()
    }
}
