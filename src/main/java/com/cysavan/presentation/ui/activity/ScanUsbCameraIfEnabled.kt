/*
 * Reads the USB camera setting on the given scope, suspends until the value is known, and scans
 * attached devices only when it is enabled.
 */
package com.cysavan.presentation.ui.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * 开启扫描 usb 相机
 */
internal suspend fun RecordingActivity.scanUsbCameraIfEnabled(ioScope: CoroutineScope) {
    val enable = ioScope.async {
        isUsbCameraEnabled()
    }.await()
    if (enable) {
        scanAttachedDevice()
    }
}
