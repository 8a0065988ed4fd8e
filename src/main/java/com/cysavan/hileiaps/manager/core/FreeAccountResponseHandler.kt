/*
 * Moves to CalleeConferenceEnd once the account is released, whatever the current state, since no
 * state is checked.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.utils.DebugUtils

/**
 * 释放一个账号成功
 */
internal object FreeAccountResponseHandler : (Any?) -> Unit {

    override fun invoke(any: Any?) {
        DebugUtils.logI("CalleeFreeAccount", 1)
        MiriRenPS.instance.state = PSState.CalleeConferenceEnd
    }
}
