/*
 * Decides which state the SDK moves to, based on a check-conference response. It looks only at the
 * first returned conference and at its members whose memberID equals the current number. The
 * shared deviceId reference is filled by CheckSelfInConferenceRequest before the network call, so
 * the handler compares against the GUID captured for that same request. Depending on the case, it
 * writes currentConference into the manager's conference config and sets either sdk.state or
 * sdk.callerCancelState.
 */
package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.MiriRenPSManager
import com.cysavan.hileiaps.manager.enums.ConferenceUserState
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.net.model.CheckConferenceResponse
import com.cysavan.hileiaps.net.model.ConferenceRes
import com.cysavan.hileiaps.utils.ExtUtils

import kotlin.jvm.internal.Ref

/**
 * 判断当前用户是否还在会议中(存在会议，并且此人的deviceId有值)
 */
internal class CheckSelfInConferenceHandler(val deviceId: Ref.ObjectRef<String>, private val sdk: BaseSDK) : (CheckConferenceResponse?) -> Unit {
    override fun invoke(res: CheckConferenceResponse?) {
        // A null response, no items, a first item with id -1, or a first item with no members all
        // fall through to CalleeConferenceEnd.
        if (res != null && res.items.isNotEmpty() && res.items[0].id != -1 && res.items[0].members.isNotEmpty()) {
            // More than one member may match, but only the first one found is used below.
            val filter = res.items[0].members.filter {
                MiriRenPS.getCurrentNo() == it.memberID
            }
            if (filter.isNotEmpty() && !ExtUtils.isNullString(filter[0].uuid)) {
                // The member's uuid must equal the GUID stored by the request; a uuid from another
                // device ends in CalleeConferenceEnd.
                if (!ExtUtils.isNullString(deviceId.element) && filter[0].uuid == deviceId.element) {
                    // For example, state 1 records the conference and sets callerCancelState to
                    // SystemError while leaving sdk.state unchanged. State 2 records it and moves
                    // to CalleeConferenceEndTalking. Any other value moves to
                    // CalleeLeiaAccountReleasing without recording the conference.
                    when (res.items[0].state) {
                        1 -> {
                            MiriRenPSManager.CONFERENCE_CONFIG.currentConference = ConferenceRes(res.items[0].id)
                            sdk.callerCancelState = ConferenceUserState.ConferenceUserStateSystemError
                        }
                        2 -> {
                            MiriRenPSManager.CONFERENCE_CONFIG.currentConference = ConferenceRes(res.items[0].id)
                            sdk.state = PSState.CalleeConferenceEndTalking
                        }
                        else -> {
                            sdk.state = PSState.CalleeLeiaAccountReleasing
                        }
                    }
                } else {
                    sdk.state = PSState.CalleeConferenceEnd
                }
            } else if (filter.isNotEmpty() && ExtUtils.isNullString(filter[0].uuid)) {
                when (res.items[0].state) {
                    1 -> {
                        MiriRenPSManager.CONFERENCE_CONFIG.currentConference = ConferenceRes(res.items[0].id)
                        sdk.callerCancelState = ConferenceUserState.ConferenceUserStateSystemError
                    }
                    2 -> {
                        MiriRenPSManager.CONFERENCE_CONFIG.currentConference = ConferenceRes(res.items[0].id)
                        sdk.state = PSState.CalleeConferenceEndTalking
                    }
                    else -> {
                        sdk.state = PSState.CalleeLeiaAccountReleasing
                    }
                }
            } else {
                // No member matches the current number.
                sdk.state = PSState.CalleeConferenceEnd
            }
        } else {
            sdk.state = PSState.CalleeConferenceEnd
        }
    }
}
