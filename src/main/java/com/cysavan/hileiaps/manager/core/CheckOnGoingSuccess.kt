/*
 * Decides from the ongoing-conference check whether the current number is already in a conference,
 * looking only at the first returned item. If there is no usable item, or no member matches
 * currentNo, the state goes to CallerConferenceStart. A matching member whose uuid equals this
 * device's GUID, or who has no uuid, resumes that conference. In that case item state 2 moves to
 * CalleeConferenceEndTalking, and any other state sets the caller cancel state to system error. A
 * matching member with a different uuid ends the call with an other-device error.
 */
package com.cysavan.hileiaps.manager.core

import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.ConferenceUserState
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.manager.event.CallEventCore
import com.cysavan.hileiaps.net.model.CheckConferenceResponse
import com.cysavan.hileiaps.net.model.ConferenceRes
import com.cysavan.hileiaps.utils.ExtUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils
import kotlin.jvm.internal.Ref

/**
 * deviceId must be filled by CheckOnGoingRequest on the same Ref before the response arrives. An
 * empty element is treated as another device.
 */
class CheckOnGoingSuccess(private val deviceId: Ref.ObjectRef<String>) :
    (CheckConferenceResponse?) -> Unit {
    override fun invoke(response: CheckConferenceResponse?) {
        if (MiriRenPS.state != PSState.CallerConferenceCheckOnGoing) {
            return
        }
        // Items need a real id (not -1) and at least one member; otherwise the check counts as
        // nothing ongoing.
        if (response != null && response.items.isNotEmpty() && response.items[0].id != -1 && response.items[0].members.isNotEmpty()) {
            val members =
                response.items[0].members.firstOrNull { MiriRenPS.currentNo == it.memberID }
            if (members != null && !ExtUtils.isNullString(members.uuid)) {
                if (!ExtUtils.isNullString(deviceId.element) && members.uuid == deviceId.element) {
                    // Both sub-branches record the conference id and set waitingForCall; they
                    // differ only in which state they change.
                    if (response.items[0].state == 2) {
                        MiriRenPS.conferenceConfig.waitingForCall = true
                        MiriRenPS.conferenceConfig.currentConference =
                            ConferenceRes(response.items[0].id)
                        MiriRenPS.instance.state = PSState.CalleeConferenceEndTalking
                        return
                    } else {
                        MiriRenPS.conferenceConfig.waitingForCall = true
                        MiriRenPS.conferenceConfig.currentConference =
                            ConferenceRes(response.items[0].id)
                        // The main state is not assigned here; only callerCancelState is.
                        MiriRenPS.instance.callerCancelState =
                            ConferenceUserState.ConferenceUserStateSystemError
                        return
                    }
                } else {
                    ErrorEventManager.sendErrorMessage(
                        12020,
                        R.string.exception_message_other_device_calling
                    )
                    MiriRenPS.instance.state = PSState.CallerConferenceEnd
                    CallEventCore.sendFailMessage(
                        LeiaBoxUtils.getContext()
                            .getString(R.string.exception_message_other_device_calling)
                    )
                    return
                }
            }
            // Reached only when the member is missing or has no uuid, because every path of the
            // branch above returns. A member without a uuid resumes exactly like a same-device
            // match.
            if (members != null && ExtUtils.isNullString(members.uuid)) {
                if (response.items[0].state == 2) {
                    MiriRenPS.conferenceConfig.waitingForCall = true
                    MiriRenPS.conferenceConfig.currentConference =
                        ConferenceRes(response.items[0].id)
                    MiriRenPS.instance.state = PSState.CalleeConferenceEndTalking
                    return
                } else {
                    MiriRenPS.conferenceConfig.waitingForCall = true
                    MiriRenPS.conferenceConfig.currentConference =
                        ConferenceRes(response.items[0].id)
                    MiriRenPS.instance.callerCancelState =
                        ConferenceUserState.ConferenceUserStateSystemError
                    return
                }
            }
            // Members exist but none of them matches currentNo, so a new call is started.
            MiriRenPS.instance.state = PSState.CallerConferenceStart
        } else {
            MiriRenPS.instance.state = PSState.CallerConferenceStart
        }
    }

}
