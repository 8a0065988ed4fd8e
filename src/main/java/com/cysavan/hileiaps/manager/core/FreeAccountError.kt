/*
 * Handles a failed account release: while in CallerLeiaAccountReleasing, it logs code 2 and sets
 * CallerConferenceEnd, so a failure does not stall the teardown.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.utils.DebugUtils

/**
 * hiLeia账号释放失败
 * */
internal object FreeAccountError : (AppException) -> Unit {
    override fun invoke(it: AppException) {
        // In any other state the callback does nothing.
        if (MiriRenPS.state == PSState.CallerLeiaAccountReleasing) {
            DebugUtils.logI("CallerFreeAccount", 2)
            MiriRenPS.instance.state = PSState.CallerConferenceEnd
        }
    }
}
