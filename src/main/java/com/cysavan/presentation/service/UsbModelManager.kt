package com.cysavan.presentation.service

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import com.cysavan.mediaengine.MediaEngineConstant
import com.cysavan.mediaengine.api.ICameraEngine
import com.cysavan.mediaengine.engines.A928USBCameraEngine
import com.cysavan.mediaengine.engines.CameraPlugin
import com.cysavan.mediaengine.engines.F400USBCameraEngine
import com.cysavan.mediaengine.engines.ROKIDUSBCameraEngine
import com.cysavan.publiclib.utils.DeviceUtil
import com.cysavan.publiclib.utils.LeiaBoxUtils

/**
 * The USB (UVC) cameras of a call: each attached UVC device gets its camera engine (F400, A928 or
 * ROKID by the device's name), registered with CameraPlugin while it is attached.
 */
object UsbModelManager {
    private const val ACTION_USB_PERMISSION = "com.cysavan.presentation.USB_PERMISSION"
    private val engines = HashMap<String, ICameraEngine>()

    private fun usbManager(context: Context) = context.getSystemService(Context.USB_SERVICE) as UsbManager?

    /** Enables the UVC devices attached now, then calls onScanned. */
    fun scanAttachedDevice(onScanned: () -> Unit) {
        val context = LeiaBoxUtils.getContext()
        usbManager(context)?.deviceList?.values?.filter { DeviceUtil.isUVC(it) }?.forEach {
            checkUsbPermission(it)
            enableUsbCamera(it, context)
        }
        onScanned()
    }

    /** Asks the user for the device when the app may not use it yet. */
    fun checkUsbPermission(device: UsbDevice) {
        val context = LeiaBoxUtils.getContext()
        val manager = usbManager(context) ?: return
        if (!manager.hasPermission(device)) {
            manager.requestPermission(device, PendingIntent.getBroadcast(context, 0,
                Intent(ACTION_USB_PERMISSION).setPackage(context.packageName), PendingIntent.FLAG_IMMUTABLE))
        }
    }

    fun enableUsbCamera(device: UsbDevice, context: Context) {
        synchronized(engines) {
            if (engines.containsKey(device.deviceName)) return
            val name = DeviceUtil.usbDeviceName(device)
            val engine: ICameraEngine = when {
                name.contains(MediaEngineConstant.USB_PRODUCT_F400) -> F400USBCameraEngine(context, device)
                name.contains("A928") -> A928USBCameraEngine(context, device)
                else -> ROKIDUSBCameraEngine(context, device)
            }
            engines[device.deviceName] = engine
            CameraPlugin.getInstance().registerCamera(engine)
        }
    }

    fun disableUsbCamera(device: UsbDevice) {
        val engine = synchronized(engines) { engines.remove(device.deviceName) } ?: return
        engine.closeCamera()
        CameraPlugin.getInstance().unRegisterCamera(engine)
    }
}
