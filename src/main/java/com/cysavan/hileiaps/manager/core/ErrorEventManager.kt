/*
 * Posts ErrorMessageEvent objects on the CysavanEvent bus, each tagged with the current MiriRenPS
 * state value. Both sendErrorMessage overloads return silently when there is no context or the SDK
 * config turns error events off. sendNetworkTips builds a network-check text from a code and
 * passes it to the String overload.
 */
package com.cysavan.hileiaps.manager.core

import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.data.ErrorMessageEvent
import com.cysavan.publiclib.event.CysavanEvent
import com.cysavan.publiclib.utils.LeiaBoxUtils

import kotlin.jvm.JvmStatic

object ErrorEventManager {
     /**
      * The resource is resolved only after both guards pass, so no lookup happens when events are
      * off.
      */
     fun sendErrorMessage(errorCode: Int, messageResId: Int) {
        if (LeiaBoxUtils.getContext() == null) return
        if (!MiriRenPS.getSDKConfig().getSendErrorEvent()) return
        CysavanEvent.get().post(
            ErrorMessageEvent(
                MiriRenPS.getState().value,
                errorCode,
                LeiaBoxUtils.getContext().getString(messageResId)
            )
        )
    }
    @JvmStatic
    fun sendErrorMessage(errorCode: Int, message: String) {
        if (LeiaBoxUtils.getContext() == null) return
        if (!MiriRenPS.getSDKConfig().getSendErrorEvent()) return
        CysavanEvent.get().post(
            ErrorMessageEvent(
                MiriRenPS.getState().value,
                errorCode,
                message))
    }

     fun sendNetworkTips(code: Int) {
        // Guarded here because checkNetTip reads the context's strings before sendErrorMessage
        // does its own check.
        if (LeiaBoxUtils.getContext() == null) return
        sendErrorMessage(code, checkNetTip(code))
    }
    /**
     * The code fills the placeholder in the exception_message_check_network format string.
     */
    private fun checkNetTip(code: Int): String {
        return String.format(
            LeiaBoxUtils.getContext().getString(R.string.exception_message_check_network),
            code
        )
    }
}
