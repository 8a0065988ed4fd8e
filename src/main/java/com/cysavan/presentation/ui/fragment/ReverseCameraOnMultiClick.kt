/*
 * Handles a reverse-camera click. It reads two device settings, then on the UI thread either opens
 * the device dialog or flips the camera. Flipping turns off the flashlight, asks the view model to
 * reverse at the current quality level, toggles the shared front-camera flag and swaps the button
 * icon.
 */
package com.cysavan.presentation.ui.fragment

import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.mediaengine.engines.CameraPlugin
import com.cysavan.presentation.service.CallingDataManager
import com.cysavan.presentation.ui.activity.CallingActivity
import com.cysavan.presentation.ui.widget.HiAlphaImageButton
import com.cysavan.publiclib.storage.SettingShared
import com.cysavan.publiclib.utils.LeiaBoxUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.reverseCameraOnMultiClick(fragment: CallingVideoFragment) {
    // Both reads start before either await, so they may run at the same time. Awaiting both before
    // the UI switch means the branch below sees final values.
    val smartDevice =
        async { SettingShared.isEnableSmartDevice(LeiaBoxUtils.getContext()) }
    val usbDevice =
        async { SettingShared.isEnableUSBCamera(LeiaBoxUtils.getContext()) }
    val enableSmartDevice = smartDevice.await()
    val enableUsbDevice = usbDevice.await()
    (fragment.requireActivity() as CallingActivity).runOnUiThread {
        // With more than two cameras and either smart or USB devices enabled, the user picks a
        // device instead of toggling. For example, three cameras with USB enabled shows the
        // dialog, while two cameras always toggle.
        if (CameraPlugin.getInstance().cameraList.size > 2 &&
            (enableSmartDevice || enableUsbDevice)
        ) {
            fragment.showDeviceDialog()
        } else {
            CallingDataManager.getInstance().run {
                closeFlashLight()
                fragment.mViewModel.reverseCamera(MiriRenPS.callingState.qualityLevel)
                // The flag is flipped after reverseCamera, so the icon chosen below matches the
                // new camera direction.
                MiriRenPS.callingState.isFrontCamera =
                    !MiriRenPS.callingState.isFrontCamera
                if (MiriRenPS.callingState.isFrontCamera) {
                    fragment.view!!.findViewById<HiAlphaImageButton>(R.id.btn_reverse_camera)
                        .setBackgroundResource(R.drawable.icon_camera_front)
                } else {
                    fragment.view!!.findViewById<HiAlphaImageButton>(R.id.btn_reverse_camera)
                        .setBackgroundResource(R.drawable.icon_camera_revert)
                }
            }
        }
    }
}
