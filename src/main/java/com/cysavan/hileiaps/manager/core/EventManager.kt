/*
 * Turns conference call-state changes, network errors and QR scan results into event objects and
 * posts them on the shared bus, logging each one first. Call-state events share one MessageEntity
 * layout: a state code from PSConferenceState, the conference ID, three ID strings, an Int reason
 * and three userData strings. Each method builds and posts its event in one synchronous step and
 * keeps no state between calls. Subscribers can tell the three event families apart by payload
 * type: MessageEntity, NetworkErrorMessage or QRCodeResult.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.data.MessageEntity
import com.cysavan.hileiaps.manager.data.NetworkErrorMessage
import com.cysavan.hileiaps.manager.data.QRCodeResult
import com.cysavan.hileiaps.manager.enums.PSConferenceState.*
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.publiclib.event.CysavanEvent

import kotlin.jvm.JvmStatic

/**
 * Every event goes through the shared CysavanEvent bus. A null conference ID is sent as -1 and a
 * null userData field as "", so the MessageEntity fields passed here are never null. The userData
 * values are read from the current conference when the event is posted.
 */
object EventManager {
    @JvmStatic
    fun callStateDialing(conferenceID: Int?, calleeID: String) {
        DebugUtils.logI("EventManager.PSCallStateDialing:$conferenceID")
        // The three userData reads happen on each post, so the event carries whatever the current
        // conference holds at that moment, not at call start.
        CysavanEvent.get().post(
            MessageEntity(PSCallStateDialing.value,
                conferenceID?:-1, "", calleeID, "", 0
                , MiriRenPS.conferenceConfig.currentConference.userData1 ?: ""
                , MiriRenPS.conferenceConfig.currentConference.userData2 ?: ""
                , MiriRenPS.conferenceConfig.currentConference.userData3 ?: ""
            )
        )
    }

    @JvmStatic
    fun callStateCancelled(conferenceID: Int? = null, reason: Int, calleeIDs: String = "") {
        DebugUtils.logI("EventManager.callStateCancelled:$conferenceID，reason:$reason")
        CysavanEvent.get().post(
            MessageEntity(PSCallStateCancelled.value,
                conferenceID?:-1, "", "",  calleeIDs, reason
                , MiriRenPS.conferenceConfig.currentConference.userData1 ?: ""
                , MiriRenPS.conferenceConfig.currentConference.userData2 ?: ""
                , MiriRenPS.conferenceConfig.currentConference.userData3 ?: ""
            )
        )
    }

    /**
     * The single declined callee goes in the same slot as the dialed callee, and the caller's
     * reason code is passed through unchanged.
     */
    @JvmStatic
    fun callStateDeclined(conferenceID: Int? = null, calleeID: String, reason: Int) {
        DebugUtils.logI("EventManager.callStateCancelled:$conferenceID")
        CysavanEvent.get().post(
            MessageEntity(PSCallStateDeclined.value,
                conferenceID?:-1, "", calleeID, "", reason
                , MiriRenPS.conferenceConfig.currentConference.userData1 ?: ""
                , MiriRenPS.conferenceConfig.currentConference.userData2 ?: ""
                , MiriRenPS.conferenceConfig.currentConference.userData3 ?: ""
            )
        )
    }

    /**
     * A positional call such as callStateDeclined("a", 1) resolves here, because a String cannot
     * fill the Int? first parameter of the other overload. It forwards with a null conference ID,
     * which becomes -1 in the posted event.
     */
    @JvmStatic
    fun callStateDeclined( calleeID: String, reason: Int) {
        callStateDeclined(conferenceID = null, calleeID = calleeID, reason = reason)
    }


    /**
     * Signals that the call is live. It carries no IDs, and reason is fixed at 0.
     */
    fun callStateTalking(conferenceID: Int?) {
        DebugUtils.logI("EventManager.callStateTalking:$conferenceID")
        CysavanEvent.get().post(
            MessageEntity(PSCallStateTalking.value,
                conferenceID?:-1, "", "", "", 0
                , MiriRenPS.conferenceConfig.currentConference.userData1 ?: ""
                , MiriRenPS.conferenceConfig.currentConference.userData2 ?: ""
                , MiriRenPS.conferenceConfig.currentConference.userData3 ?: ""
            )
        )
    }

    /**
     * Same shape as callStateTalking, differing only in the state code, so subscribers must switch
     * on the code rather than on the fields.
     */
    fun callStateFinished(conferenceID: Int?) {
        DebugUtils.logI("EventManager.callStateFinished:$conferenceID")
        CysavanEvent.get().post(
            MessageEntity(PSCallStateFinished.value,
                conferenceID?:-1, "", "", "", 0
                , MiriRenPS.conferenceConfig.currentConference.userData1 ?: ""
                , MiriRenPS.conferenceConfig.currentConference.userData2 ?: ""
                , MiriRenPS.conferenceConfig.currentConference.userData3 ?: ""
            )
        )
    }

    /**
     * Unlike callStateFinished, this passes a caller-supplied reason, so a nonzero reason code
     * separates a stop from a normal finish.
     */
    fun callStateStopped(conferenceID: Int?, reason: Int) {
        DebugUtils.logI("EventManager.callStateStopped:$conferenceID reason:$reason")
        CysavanEvent.get().post(
            MessageEntity(PSCallStateStopped.value,
                conferenceID?:-1, "", "", "", reason
                , MiriRenPS.conferenceConfig.currentConference.userData1 ?: ""
                , MiriRenPS.conferenceConfig.currentConference.userData2 ?: ""
                , MiriRenPS.conferenceConfig.currentConference.userData3 ?: ""
            )
        )
    }

    /**
     * The caller ID goes in the first ID string slot, which callStateIncoming and callStateAccept
     * alone fill among these call-state methods.
     */
    fun callStateIncoming(conferenceID: Int?, callerID: String) {
        DebugUtils.logI("EventManager.callStateIncoming:$conferenceID")
        CysavanEvent.get().post(
            MessageEntity(PSCallStateIncoming.value,
                conferenceID?:-1, callerID, "", "", 0
                , MiriRenPS.conferenceConfig.currentConference.userData1 ?: ""
                , MiriRenPS.conferenceConfig.currentConference.userData2 ?: ""
                , MiriRenPS.conferenceConfig.currentConference.userData3 ?: ""
            )
        )
    }
    /**
     * Same layout as callStateIncoming, with only the state code changed. A subscriber reading the
     * caller ID sees it in the same slot for both events.
     */
    fun callStateAccept(conferenceID: Int?, callerID: String) {
        DebugUtils.logI("EventManager.callStateAccept:$conferenceID")
        CysavanEvent.get().post(
            MessageEntity(PSCallStateAccept.value,
                conferenceID?:-1, callerID, "", "", 0
                , MiriRenPS.conferenceConfig.currentConference.userData1 ?: ""
                , MiriRenPS.conferenceConfig.currentConference.userData2 ?: ""
                , MiriRenPS.conferenceConfig.currentConference.userData3 ?: ""
            )
        )
    }
    /**
     * calleeIDs is posted as one string in the list slot, not split, so any separator inside it
     * reaches subscribers as is.
     */
    fun callAddMember(conferenceID: Int?, calleeIDs: String) {
        DebugUtils.logI("EventManager.callAddMember:$conferenceID")
        CysavanEvent.get().post(
            MessageEntity(PSCallAddMember.value,
                conferenceID?:-1, "", "", calleeIDs, 0
                , MiriRenPS.conferenceConfig.currentConference.userData1 ?: ""
                , MiriRenPS.conferenceConfig.currentConference.userData2 ?: ""
                , MiriRenPS.conferenceConfig.currentConference.userData3 ?: ""
            )
        )
    }
    fun callJoinByCode(conferenceID: Int?) {
        DebugUtils.logI("EventManager.callJoinByCode:$conferenceID")
        CysavanEvent.get().post(
            MessageEntity(PSCallJoinByCode.value,
                conferenceID?:-1, "", "", "", 0
                , MiriRenPS.conferenceConfig.currentConference.userData1 ?: ""
                , MiriRenPS.conferenceConfig.currentConference.userData2 ?: ""
                , MiriRenPS.conferenceConfig.currentConference.userData3 ?: ""
            )
        )
    }
    /**
     * This pairs with callAddMember: it uses the same list slot for calleeIDs and adds the failure
     * reason.
     */
    fun callAddMemberFail(conferenceID: Int?, calleeIDs: String,reason:Int) {
        DebugUtils.logI("EventManager.callAddMemberFail:$conferenceID")
        CysavanEvent.get().post(
            MessageEntity(PSCallAddMemberFail.value,
                conferenceID?:-1, "", "", calleeIDs, reason
                , MiriRenPS.conferenceConfig.currentConference.userData1 ?: ""
                , MiriRenPS.conferenceConfig.currentConference.userData2 ?: ""
                , MiriRenPS.conferenceConfig.currentConference.userData3 ?: ""
            )
        )
    }
    /**
     * Posts the PSCallMemberReady state, not an accept code, so subscribers listening for member
     * readiness receive it.
     */
    fun calleeAcceptConference(conferenceID: Int?,  calleeIDs: String) {
        DebugUtils.logI("EventManager.calleeAcceptConference:$conferenceID")
        CysavanEvent.get().post(
            MessageEntity(PSCallMemberReady.value,
                conferenceID?:-1, "", "",  calleeIDs, 0
                , MiriRenPS.conferenceConfig.currentConference.userData1 ?: ""
                , MiriRenPS.conferenceConfig.currentConference.userData2 ?: ""
                , MiriRenPS.conferenceConfig.currentConference.userData3 ?: ""
            )
        )
    }
    /**
     * This uses the two-argument MessageEntity constructor and passes no userData, IDs or reason.
     * Those fields get whatever that constructor sets, unlike the explicit "" and 0 used by the
     * other call-state methods.
     */
    fun callMemberOffline(conferenceID: Int?) {
        DebugUtils.logI("EventManager.callMemberOffline:$conferenceID")
        CysavanEvent.get().post(
            MessageEntity(PSCallMemberOffline.value,
                conferenceID?:-1
            )
        )
    }

    /**
     * Posts a NetworkErrorMessage instead of a MessageEntity, so it carries no conference ID or
     * userData. The log line records apiName and errorMessage but not errorCode.
     */
    fun netWorkException(apiName: String, errorCode: Int, errorMessage: String) {
        DebugUtils.logI("EventManager.netWorkException: $apiName $errorMessage")
        CysavanEvent.get().post(
            NetworkErrorMessage(
                apiName,
                errorCode,
                errorMessage
            )
        )
    }

    /**
     * Posts the raw scan string wrapped in QRCodeResult without parsing it. The string is also
     * written in full to the info log.
     */
    fun qrCodeResult(result: String) {
        DebugUtils.logI("EventManager.qrCodeResult: $result")
        CysavanEvent.get().post(
           QRCodeResult(
                result
            )
        )
    }
}
