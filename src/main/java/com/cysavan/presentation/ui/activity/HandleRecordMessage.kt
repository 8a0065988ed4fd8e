/*
 * Starts a screen recording after checking, in order, that none is running, that the needed
 * permissions are granted, and that storage is sufficient, then shows either the low-storage
 * dialog or the start-recording dialog.
 */
package com.cysavan.presentation.ui.activity

import android.os.Build
import android.util.Log

import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.utils.Storage
import com.cysavan.presentation.utils.PermissionUtil
import com.cysavan.publiclib.toast.ToastUtils
import com.cysavan.publiclib.utils.permissions.InlineRequestPermissionException
import com.cysavan.publiclib.utils.permissions.requestPermissionsForResult

/**
 * 处理开始录屏
 */
internal suspend fun RecordingActivity.handleRecordMessage() {
    try {
        if (mViewModel.getSurfaceCallback().isRecording) {
            return
        }

        try {
            // Android 13 and later request a different permission set than older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissionsForResult(*PermissionUtil.record33Permission)
            } else {
                requestPermissionsForResult(*PermissionUtil.recordPermission)
            }
        } catch (e: InlineRequestPermissionException) {
            ToastUtils.show(R.string.permission_denied)
            return
        }

        val availableSpace = Storage.getAvailableSpace()
        Log.d(TAG, "check disk size=$availableSpace")
        mPendingUpdateStorageSpace = false
        // A negative result leads to the low-storage dialog, while zero or more goes on to the
        // start dialog.
        val ret = showStorageWarnWindow(availableSpace)
        Log.d(TAG, "ret=$ret:")
        if (ret < 0L) {
            showLowStorageDlg()
        } else {
            startRecordDialog()
        }
    } catch (e: InlineRequestPermissionException) {
        ToastUtils.show(R.string.permission_denied)
    }
}
