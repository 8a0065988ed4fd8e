package com.cysavan.presentation.ui.viewmodel

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.drasarex.hileiaps.R
import com.miriren.common.enginer.LeiaBoxEngine
import com.cysavan.mediaengine.MediaEngineHolder
import com.cysavan.presentation.utils.PermissionUtil
import com.cysavan.publiclib.toast.ToastUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.permissions.InlineRequestPermissionException
import com.cysavan.publiclib.utils.permissions.requestPermissionsForResult

/**
 * 切换麦克风
 *
 * @param needSend 是否需要发送控制信令
 * @param onOff true:打开麦克风  false:关闭麦克风
 */
suspend fun InCallViewModel.switchMicCoroutine(activity: FragmentActivity, needSend: Boolean, onOff: Boolean) {
    try {
        // A refused permission throws InlineRequestPermissionException, so nothing below runs and
        // the call ends instead.
        requestPermissionsForResult(activity, *PermissionUtil.getRecordAudioPermission())
        if (needSend) {
            //通知其他人我的麦克风开关状态
            val userId = LeiaBoxEngine.getInstance().accountManager.userInfo.userID
            // Without a current session nothing is sent, muted or reported.
            LeiaBoxEngine.getInstance().callManager.curCallSession?.let {
                val result = it.switchMic(userId, onOff)
                // The local mic only follows onOff once switchMic returns 0. The status is
                // reported either way with that code.
                if (result == 0) {
                    MediaEngineHolder.getInstance().mediaEngine.muteMic(!onOff)
                }
                val bundle = Bundle()
                bundle.putInt("retCode", result)
                bundle.putBoolean("isOpen", onOff)
                setMicStatus(bundle)
            }
        } else {
            //只是改变本地麦克风状态
            MediaEngineHolder.getInstance().mediaEngine.muteMic(!onOff)
            val bundle = Bundle()
            // A local-only change always reports retCode 0.
            bundle.putInt("retCode", 0)
            bundle.putBoolean("isOpen", onOff)
            setMicStatus(bundle)
        }
    } catch (e: InlineRequestPermissionException) {
        ToastUtils.show(LeiaBoxUtils.getContext().getString(R.string.label_audio_permission_refuse_hint))
        endCall()
    }
}
