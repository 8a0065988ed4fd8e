/*
 * After a record is deleted, hides loading, shows a success toast, resets the recording state to 1
 * and completes any pending exit.
 */
package com.cysavan.presentation.ui.activity

import com.drasarex.hileiaps.R
import com.cysavan.publiclib.toast.ToastUtils

/**
 * 删除巡检记录成功
 */
internal fun RecordingActivity.onDeleteSuccess() {
    hideLoading()
    ToastUtils.show(getString(R.string.delete_success))
    mRecordState = 1 // 强制恢复状态
    if (isQuiting) {
        isQuiting = false
        onBackPressed()
    }
}
