/*
 * Reads the USB camera switch from the settings store using the application-wide context.
 */
package com.cysavan.presentation.ui.activity

import com.cysavan.publiclib.storage.SettingShared
import com.cysavan.publiclib.utils.LeiaBoxUtils

/**
 * 是否支持 usb 相机已绑定到设置页
 */
internal fun isUsbCameraEnabled(): Boolean {
    return SettingShared.isEnableUSBCamera(LeiaBoxUtils.getContext())
}
