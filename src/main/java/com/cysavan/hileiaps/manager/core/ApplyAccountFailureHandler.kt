/*
 * Handles a failed apply-account request, acting only while the session is still in
 * CallerLeiaAccountApply. A pending hangup is cleared without reporting anything. Otherwise the
 * error is reported to the user and as events. Either way, the session ends in
 * CallerConferenceEnd.
 */
package com.cysavan.hileiaps.manager.core

import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.manager.event.CallEventCore
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils

internal object ApplyAccountFailureHandler : (AppException) -> Unit {

    override fun invoke(e: AppException) {

        if(MiriRenPS.state != PSState.CallerLeiaAccountApply)
            return

        DebugUtils.logI("CallerApplyAccount :" + e.errorMsg, 3)
        // The errorMsg is logged before this check, so a failure is logged even when the user hung
        // up.
        if (MiriRenPS.conferenceConfig.hangup) {

            MiriRenPS.conferenceConfig.hangup = false

        } else {

            val message = LeiaBoxUtils.getContext().getString(R.string.exception_message_account_tips)
            val tips = String.format(message,12006)

            val msg = LeiaBoxUtils.getContext().getString(R.string.exception_message_apply_account)
            val error = String.format(msg,e.errorMsg)
            // The tip carries code 12006, while the fail message carries the server's errorMsg.
            ErrorEventManager.sendErrorMessage(
                12006,
                tips
            )
            EventManager.callStateCancelled(null,2)
            CallEventCore.sendFailMessage(error)
            EventManager.netWorkException("applyAccount", e.errCode, e.errorMsg)
        }
        // Unlike the add-member failure, this path ends the conference outright instead of moving
        // to a cancel state.
        MiriRenPS.instance.state = PSState.CallerConferenceEnd
    }

}
