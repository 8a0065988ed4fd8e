package com.cysavan.presentation.ui.viewmodel

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.drasarex.hileiaps.R
import com.miriren.common.enginer.LeiaBoxEngine
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.mediaengine.MediaEngineHolder
import com.cysavan.presentation.utils.PermissionUtil
import com.cysavan.publiclib.toast.ToastUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.permissions.InlineRequestPermissionException
import com.cysavan.publiclib.utils.permissions.requestPermissionsForResult
import java.util.concurrent.CancellationException

internal suspend fun InCallViewModel.openCameraWithPermission(activity: FragmentActivity, needPermission: Boolean, needSend: Boolean, qualityLevel: Int) {
    val onPermissionRefused: () -> Unit = {
        ToastUtils.show(LeiaBoxUtils.getContext().getString(R.string.label_camera_permission_refuse_hint))
        endCall()
    }
    try {
        if (needPermission) {
            // The camera is opened only if this returns without throwing.
            requestPermissionsForResult(activity, *PermissionUtil.cameraPermission)
        }
        if (needSend) {
            // With no current call session nothing is opened and no status is reported.
            LeiaBoxEngine.getInstance().callManager().curCallSession?.let {
                val code = it.switchCamera(MiriRenPS.conferenceConfig.selfUserId, true)
                // A nonzero code skips opening the camera but is still reported as retCode below.
                if (code == 0) {
                    MediaEngineHolder.getInstance().openCamera(qualityLevel)
                }
                val data = Bundle().apply {
                    putInt("retCode", code)
                    putBoolean("isOpen", true)
                }
                setCameraStatus(data)
            }
        } else {
            MediaEngineHolder.getInstance().openCamera(qualityLevel)
            val data = Bundle().apply {
                putInt("retCode", 0)
                putBoolean("isOpen", true)
            }
            setCameraStatus(data)
        }
    } catch (_: InlineRequestPermissionException) {
        onPermissionRefused()
    } catch (_: CancellationException) {
        onPermissionRefused()
    }
}
