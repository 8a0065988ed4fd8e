package com.cysavan.presentation.ui.viewmodel

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.drasarex.hileiaps.R
import com.cysavan.mediaengine.MediaEngineHolder
import com.cysavan.mediaengine.api.ICameraEngine
import com.cysavan.presentation.utils.PermissionUtil
import com.cysavan.publiclib.toast.ToastUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.permissions.InlineRequestPermissionException
import com.cysavan.publiclib.utils.permissions.requestPermissionsForResult
import java.util.concurrent.CancellationException

internal suspend fun InCallViewModel.restoreCameraWithPermission(activity: FragmentActivity, qualityLevel: Int, engine: ICameraEngine) {
    val onPermissionRefused: () -> Unit = {
        ToastUtils.show(LeiaBoxUtils.getContext().getString(R.string.label_camera_permission_refuse_hint))
        endCall()
    }
    try {
        // Always asks for permission here, unlike openCameraWithPermission; if this throws, the
        // camera stays closed.
        requestPermissionsForResult(activity, *PermissionUtil.cameraPermission)
        MediaEngineHolder.getInstance().openCamera(qualityLevel, engine)
        val data = Bundle().apply {
            putInt("retCode", 0)
            putBoolean("isOpen", true)
        }
        setCameraStatus(data)
    } catch (_: InlineRequestPermissionException) {
        onPermissionRefused()
    } catch (_: CancellationException) {
        onPermissionRefused()
    }
}
