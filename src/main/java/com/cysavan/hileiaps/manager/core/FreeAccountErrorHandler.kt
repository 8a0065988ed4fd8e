/*
 * Ends the call after a failed account release, exactly as FreeAccountResponseHandler does on
 * success.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.utils.DebugUtils

/**
 * 释放一个账号失败
 */
internal object FreeAccountErrorHandler : (AppException) -> Unit {

    override fun invoke(it: AppException) {
        DebugUtils.logI("CalleeFreeAccount", 2)
        // This runs without a state guard, unlike the conference handlers.
        MiriRenPS.instance.state = PSState.CalleeConferenceEnd
    }
}
