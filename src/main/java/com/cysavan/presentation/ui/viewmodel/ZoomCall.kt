package com.cysavan.presentation.ui.viewmodel

import com.miriren.common.enginer.LeiaBoxEngine
import com.cysavan.publiclib.entity.media.ActionResult
import com.cysavan.publiclib.livedatabus.LiveDataBus

import kotlin.jvm.internal.Ref

/**
 * The result is handed back through res, which stays unchanged when there is no session.
 */
fun zoomCall(
    res: Ref.IntRef,
    userId: String,
    ratio: Int
) {
    val callSession = LeiaBoxEngine.getInstance().callManager.curCallSession
    if (callSession != null) {
        res.element = callSession.zoom(userId, ratio)
        // Any nonzero result posts a ZOOM ActionResult on channel_operation_result.
        if (res.element != 0) { // 上报缩放失败
            val actionResult = ActionResult()
            actionResult.type = ActionResult.ACTION_TYPE.ZOOM
            LiveDataBus.get("channel_operation_result").postValue(actionResult)
        }
    }
}
