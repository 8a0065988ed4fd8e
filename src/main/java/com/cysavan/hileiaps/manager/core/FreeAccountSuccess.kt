/*
 * Handles a successful account release by logging code 1 and moving from
 * CallerLeiaAccountReleasing to CallerConferenceEnd, as FreeAccountError also does.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.utils.DebugUtils

/**
 * hiLeia账号释放成功
 * */
internal object FreeAccountSuccess : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        if (MiriRenPS.state == PSState.CallerLeiaAccountReleasing) {
            DebugUtils.logI("CallerFreeAccount", 1)
            MiriRenPS.instance.state = PSState.CallerConferenceEnd
        }
    }
}
