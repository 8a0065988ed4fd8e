/*
 * Handles a failed add-member request, acting only while the session is still in
 * CallerConferenceAddMember, so an error that arrives after the state has moved on is ignored. A
 * pending hangup is cleared quietly. Otherwise the error is reported through several events. Both
 * paths end in the same cancel state.
 */
package com.cysavan.hileiaps.manager.core

import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.ConferenceUserState
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.manager.event.CallEventCore
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils

internal object AddMemberFailureHandler : (AppException) -> Unit {

    override fun invoke(e: AppException) {

        if(MiriRenPS.state != PSState.CallerConferenceAddMember)
            return

        // The hangup flag is consumed here, so a later handler does not see it again.
        if (MiriRenPS.conferenceConfig.hangup) {

            MiriRenPS.conferenceConfig.hangup = false
            DebugUtils.logI("CallerConferenceAddMember hangup", 3)

        } else {

            val message = LeiaBoxUtils.getContext().getString(R.string.exception_message_add_members)
            // The server's errorMsg goes into the localized add-members template, and the result
            // is the text passed to sendFailMessage.
            val error = String.format(message,e.errorMsg)
            ErrorEventManager.sendNetworkTips(12015)
            EventManager.netWorkException("addMembers", e.errCode, e.errorMsg)
            EventManager.callStateCancelled(
                MiriRenPS.conferenceId,
                4
            )
            CallEventCore.sendFailMessage(error)
        }

        DebugUtils.logI("CallerConferenceAddMember", 3)
        // This runs on both branches, so even a user hangup leaves the cancel code at terminate
        // and the state at CallerConferenceCancel.
        MiriRenPS.cancelCode = ConferenceUserState.ConferenceUserStateTerminate
        MiriRenPS.instance.state = PSState.CallerConferenceCancel
    }

}
