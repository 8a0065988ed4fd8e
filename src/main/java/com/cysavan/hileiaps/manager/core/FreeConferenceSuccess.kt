/*
 * Handles a successful conference release exactly as FreeConferenceError does, logging code 1
 * instead of 2.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.net.model.ConferenceRes
import com.cysavan.hileiaps.utils.DebugUtils

/**
 * 会议释放成功
 * */
internal object FreeConferenceSuccess : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        if (MiriRenPS.state == PSState.CallerConferenceReleasing) {
            DebugUtils.logI("CallerFreeConference", 1)
            // This reset makes StopConferenceTagRequest read empty conference fields if that
            // request runs after it.
            MiriRenPS.conferenceConfig.currentConference = ConferenceRes()
            MiriRenPS.instance.state = PSState.CallerLeiaAccountReleasing
        }
    }
}
