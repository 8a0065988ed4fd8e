/*
 * Treats a failed exit-conference request the same way ExitConferenceResponseHandler treats
 * success, and only in CalleeConferenceExit. In paused mode it drops the head of the
 * wanted-conference queue, then either moves on to the next one or, when the queue is empty,
 * clears the call data and pauses. Otherwise it clears the current conference and moves on to
 * releasing the account.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.ConferenceUserState
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.net.model.ConferenceRes
import com.cysavan.hileiaps.utils.DebugUtils

/**
 * 退出会议失败
 */
internal class ExitConferenceErrorHandler(
    private val conferenceConfig: ConferenceConfig
) : (AppException) -> Unit {

    override fun invoke(it: AppException) {
        if (MiriRenPS.state != PSState.CalleeConferenceExit) return
        if (MiriRenPS.pauseMark) {
            // This needs a non-empty queue. With [A, B], A is dropped and B becomes current; with
            // [A], the queue empties and the call is finished.
            conferenceConfig.wantedConferences.removeAt(0)
            if (conferenceConfig.wantedConferences.size > 0) {
                //再执行下一个call会议进来的请求
                conferenceConfig.currentConference = conferenceConfig.wantedConferences[0]
                MiriRenPS.instance.calleeCancelState =
                    ConferenceUserState.ConferenceUserStateRefused
            } else {
                //call结束的最后一步
                DebugUtils.logI("CalleeExitConference", 2)
                CalleeRequest.clear()
                conferenceConfig.currentConference = ConferenceRes()
                MiriRenPS.externalConfig.autoAnswerMode = false
                MiriRenPS.conferenceConfig.recoverConfig()
                MiriRenPS.cancelCode = ConferenceUserState.ConferenceUserStateCreate
                MiriRenPS.pauseMark = false
                MiriRenPS.instance.changeState(PSState.MainPaused)
            }
        } else {
            MiriRenPS.conferenceConfig.currentConference = ConferenceRes()
            DebugUtils.logI("CalleeExitConference", 2)
            //切换状态
            MiriRenPS.instance.state = PSState.CalleeLeiaAccountReleasing
        }
    }
}
