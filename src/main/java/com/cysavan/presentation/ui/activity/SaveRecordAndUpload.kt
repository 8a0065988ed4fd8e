/*
 * Closes the current inspection record with the video's duration, saves the video file against it
 * and uploads the saved record.
 */
package com.cysavan.presentation.ui.activity

import com.miriren.common.utils.XLog
import com.cysavan.hileiaps.database.utils.RecordDataUtils
import com.cysavan.presentation.utils.VideoUtils

/**
 * 保存巡检记录并上传
 */
internal suspend fun RecordingActivity.saveRecordAndUpload() {
    var duration: Long = VideoUtils.getDuration(mLocalVideoPath) / 1000
    XLog.i(TAG, "path：%s Duration：%d", mLocalVideoPath, duration)
    if (duration == 0L) {
        duration = recordTimeLong * 1000
    }
    // The duration is divided by 1000 again here, so a getDuration result of 7,000,000 becomes
    // 7000 above and 7 here.
    inspectRecord = RecordDataUtils.endRecord(inspectRecord, duration / 1000)
    val record = RecordDataUtils.saveRecordFile(inspectRecord, mLocalVideoPath)
    // Cleared only after its possible use as the fallback above.
    recordTimeLong = 0
    uploadRecord(record)
}
