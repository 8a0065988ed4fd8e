/*
 * Deletes the current inspection record's database row, but only when a local video path is set.
 */
package com.cysavan.presentation.ui.activity

import com.cysavan.hileiaps.database.utils.RecordDataUtils

/**
 * 删除巡检记录
 */
internal fun RecordingActivity.deleteInspectRecord() {
    if (mLocalVideoPath.isNotEmpty()) {
        // A null inspectRecord means nothing is deleted.
        inspectRecord?.let {
            // 数据库删除
            RecordDataUtils.deleteByRecordId(it.id)
        }
    }
}
