/*
 * Gives a display name for a USB device.
 */
package com.cysavan.presentation.extensions

import android.hardware.usb.UsbDevice
import android.os.Build
import android.text.TextUtils

fun UsbDevice.deviceNameEx(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // It falls back to deviceName when productName is null or empty.
        if (!TextUtils.isEmpty(productName)) productName!! else deviceName
    } else {
        deviceName
    }
}
