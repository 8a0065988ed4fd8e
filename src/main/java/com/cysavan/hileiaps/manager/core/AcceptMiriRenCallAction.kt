/*
 * Accepts the pending call through LeiaBoxEngine's call manager, passing the session id from
 * MiriRenPS.conferenceConfig and false.
 */
package com.cysavan.hileiaps.manager.core

import com.miriren.common.enginer.LeiaBoxEngine
import com.cysavan.hileiaps.manager.MiriRenPS

object AcceptMiriRenCallAction : () -> Unit {

    override fun invoke() {
        LeiaBoxEngine.getInstance().callManager().accept(MiriRenPS.conferenceConfig.mSessionId, false)
    }
}
