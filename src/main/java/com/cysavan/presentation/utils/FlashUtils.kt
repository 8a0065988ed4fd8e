package com.cysavan.presentation.utils

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

/** The flash light as a torch (when no camera preview holds it): on, off, and its state told to a listener. */
object FlashUtils {
    interface FlashLightStateChanged {
        fun onFlashLightStateChanged(onOff: Boolean)
    }

    private var cameraManager: CameraManager? = null
    private var cameraId: String? = null
    private var listener: FlashLightStateChanged? = null
    private var isOn = false

    fun init(context: Context) {
        val manager = context.applicationContext.getSystemService(Context.CAMERA_SERVICE) as? CameraManager ?: return
        cameraManager = manager
        cameraId = runCatching {
            manager.cameraIdList.firstOrNull {
                manager.getCameraCharacteristics(it).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
            }
        }.getOrNull()
    }

    fun setFlashChangeStateListener(listener: FlashLightStateChanged?) {
        this.listener = listener
    }

    fun open() = set(true)

    fun close() = set(false)

    fun isOpen(): Boolean = isOn

    /** Turns the torch off and forgets the camera and the listener. */
    fun releaseFlashLight() {
        if (isOn) set(false)
        cameraManager = null
        cameraId = null
        listener = null
    }

    private fun set(on: Boolean) {
        val manager = cameraManager ?: return
        val id = cameraId ?: return
        if (runCatching { manager.setTorchMode(id, on) }.isSuccess) {
            isOn = on
            listener?.onFlashLightStateChanged(on)
        }
    }
}
