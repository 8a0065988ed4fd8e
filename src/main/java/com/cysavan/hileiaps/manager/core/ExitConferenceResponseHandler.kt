/*
 * Handles a successful exit-conference reply while in CalleeConferenceExit, taking the same steps
 * as ExitConferenceErrorHandler.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.ConferenceUserState
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.net.model.ConferenceRes
import com.cysavan.hileiaps.utils.DebugUtils

/**
 * 退出会议请求成功
 */
internal class ExitConferenceResponseHandler(
    private val conferenceConfig: ConferenceConfig
) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        if (MiriRenPS.state != PSState.CalleeConferenceExit) return
        // With wanted conferences [A, B], A is removed and B becomes current, with the callee
        // marked refused. With [A] alone, the queue empties, CalleeRequest and the configs are
        // reset, and the manager pauses.
        if (MiriRenPS.pauseMark) {
            conferenceConfig.wantedConferences.removeAt(0)
            if (conferenceConfig.wantedConferences.size > 0) {
                //再执行下一个call会议进来的请求
                conferenceConfig.currentConference = conferenceConfig.wantedConferences[0]
                MiriRenPS.instance.calleeCancelState =
                    ConferenceUserState.ConferenceUserStateRefused
            } else {
                //call结束的最后一步
                DebugUtils.logI("CalleeExitConference", 1)
                CalleeRequest.clear()
                conferenceConfig.currentConference = ConferenceRes()
                MiriRenPS.externalConfig.autoAnswerMode = false
                MiriRenPS.conferenceConfig.recoverConfig()
                MiriRenPS.cancelCode = ConferenceUserState.ConferenceUserStateCreate
                MiriRenPS.pauseMark = false
                MiriRenPS.instance.changeState(PSState.MainPaused)
            }
        } else {
            // This branch resets MiriRenPS.conferenceConfig, not the injected conferenceConfig
            // that the paused branch updates.
            MiriRenPS.conferenceConfig.currentConference = ConferenceRes()
            DebugUtils.logI("CalleeExitConference", 1)
            //切换状态
            MiriRenPS.instance.state = PSState.CalleeLeiaAccountReleasing
        }
    }
}
