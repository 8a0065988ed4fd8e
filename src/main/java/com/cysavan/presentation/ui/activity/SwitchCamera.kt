/*
 * Switches to the camera at the chosen position by closing the current one, picking a new engine
 * and opening it with the saved resolution, sending its frames to the view model.
 */
package com.cysavan.presentation.ui.activity

import android.graphics.SurfaceTexture

import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.mediaengine.engines.CameraPlugin
import com.cysavan.publiclib.storage.SettingShared

/**
 * 相机切换
 */
internal fun RecordingActivity.switchCamera(choosePosition: Int) {
    DebugUtils.logI(
        "onConfirmClick:${choosePosition},${
            CameraPlugin.getInstance().cameraIndex
        }", 2
    )
    // A position of -1 or the index already in use leaves the current camera untouched.
    if (choosePosition != -1 && choosePosition != CameraPlugin.getInstance().cameraIndex) {
        closeCamera() // 关闭当前相机
        cameraEngine = CameraPlugin.getInstance().chooseCameraEngine(choosePosition)
        // The old camera is already closed at this point, so a null engine leaves no camera open.
        if (cameraEngine == null) {
            DebugUtils.loge("switchCamera cameraEngine is null", 1)
            return
        }
        updateOrientation()
        // The frame listener is set before openCamera is called.
        cameraEngine?.setOnNewFrameListener(mViewModel.getOnFrameListener()) // 设置画面渲染
        cameraEngine?.openCamera(SettingShared.getCallResolution(this@switchCamera), SurfaceTexture(-1))
    }
}
