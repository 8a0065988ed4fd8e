/*
 * Handles a failed ongoing-conference check, but only in state CallerConferenceCheckOnGoing. It
 * logs the error, raises a network-exception event and tip 12026, and moves the state to
 * CallerConferenceEnd. It then sends a fail message prefixed with checkOnGoing.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.manager.event.CallEventCore
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.utils.DebugUtils

object CheckOnGoingFailure : (AppException) -> Unit {
    override fun invoke(it: AppException) {
        if (MiriRenPS.state != PSState.CallerConferenceCheckOnGoing) {
            return
        }
        DebugUtils.logI("CallerCheckOnGoing :${it.errorMsg}", 3)
        EventManager.netWorkException("CallerCheckOnGoing", it.errCode, it.errorMsg)
        ErrorEventManager.sendNetworkTips(12026)
        MiriRenPS.instance.state = PSState.CallerConferenceEnd
        CallEventCore.sendFailMessage("checkOnGoing:${it.errorMsg}")
    }

}
