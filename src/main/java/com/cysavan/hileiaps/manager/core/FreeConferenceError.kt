/*
 * Handles a failed conference release: while in CallerConferenceReleasing, it logs code 2, clears
 * the current conference and moves on to account release.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.net.model.ConferenceRes
import com.cysavan.hileiaps.utils.DebugUtils

/**
 * 会议释放失败
 * */
internal object FreeConferenceError : (AppException) -> Unit {
    override fun invoke(it: AppException) {
        if (MiriRenPS.state == PSState.CallerConferenceReleasing) {
            DebugUtils.logI("CallerFreeConference", 2)
            // A fresh ConferenceRes replaces the released one, so later reads of currentConference
            // no longer see its id or start time.
            MiriRenPS.conferenceConfig.currentConference = ConferenceRes()
            MiriRenPS.instance.state = PSState.CallerLeiaAccountReleasing
        }
    }
}
