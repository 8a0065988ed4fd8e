/*
 * Sets the recording state to 1 and completes any pending exit by going back.
 */
package com.cysavan.presentation.ui.activity

/**
 * 根据是否在主动退出，来更新录屏状态
 */
internal fun RecordingActivity.resetRecordState() {
    mRecordState = 1
    if (isQuiting) {
        isQuiting = false
        onBackPressed()
    }
}
