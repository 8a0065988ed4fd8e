/*
 * Handles the apply-conference response, but only while the state is still CallerConferenceApply.
 * A pending hangup wins over any result: the flag is cleared and the account is released.
 * Otherwise there are three outcomes. A retCode of 0 with a conference stores it and advances to
 * CallerConferenceAddMember. A retCode of 1004 means a conference already exists. Any other code
 * is reported with the server comment, and the account is released.
 */
package com.cysavan.hileiaps.manager.core

import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.ConferenceUserState
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.manager.event.CallEventCore
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.ConferenceResponse
import com.cysavan.publiclib.utils.LeiaBoxUtils

object ApplyConferenceSuccess : (ApiResponse<ConferenceResponse>) -> Unit {
    override fun invoke(it: ApiResponse<ConferenceResponse>) {
        if (MiriRenPS.state != PSState.CallerConferenceApply) {
            return
        }
        if (MiriRenPS.conferenceConfig.hangup) {
            MiriRenPS.conferenceConfig.hangup = false
            MiriRenPS.instance.state = PSState.CallerLeiaAccountReleasing
        } else {
            // A retCode of 0 with no conference body falls through to the generic-failure branch
            // at the end.
            if (it.retCode == 0 && it.data?.conference != null) {
                MiriRenPS.conferenceConfig.currentConference = it.data.conference!!
                // The user of beCaller[0] is the one reported as dialing.
                EventManager.callStateDialing(
                    it.data?.conference?.id,
                    MiriRenPS.conferenceConfig.beCaller[0].userID
                )
                MiriRenPS.instance.state = PSState.CallerConferenceAddMember
            } else if (it.retCode == 1004) {
                // With a conference in the 1004 response, only its id is copied onto the current
                // conference, falling back to -1. The caller cancel state becomes terminate
                // instead of the state being changed directly. With no conference, the account is
                // released.
                if (it.data?.conference != null) {
                    MiriRenPS.conferenceConfig.currentConference.id =
                        it.data?.conference?.id ?: -1
                    MiriRenPS.instance.callerCancelState =
                        ConferenceUserState.ConferenceUserStateTerminate
                } else {
                    MiriRenPS.instance.state = PSState.CallerLeiaAccountReleasing
                }
                // Both 1004 cases report the same conference-exists message, tip 12007 and cancel
                // reason 3.
                val message = String.format(
                    LeiaBoxUtils.getContext()
                        .getString(R.string.exception_message_apply_conference),
                    LeiaBoxUtils.getContext().getString(R.string.exception_conference_is_existed)
                )
                ErrorEventManager.sendNetworkTips(12007)
                EventManager.callStateCancelled(reason = 3)
                CallEventCore.sendFailMessage(
                    message
                )
            } else {
                // Unknown codes format the server's comment into the message and use tip 12008.
                val message = String.format(
                    LeiaBoxUtils.getContext()
                        .getString(R.string.exception_message_apply_conference), it.comment
                )
                ErrorEventManager.sendNetworkTips(12008)
                EventManager.callStateCancelled(reason = 3)
                MiriRenPS.instance.state = PSState.CallerLeiaAccountReleasing
                CallEventCore.sendFailMessage(message)
            }
        }
    }
}
