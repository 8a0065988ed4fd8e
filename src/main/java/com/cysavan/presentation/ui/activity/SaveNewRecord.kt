package com.cysavan.presentation.ui.activity

import com.cysavan.hileiaps.database.entity.RecordEntity
import com.cysavan.hileiaps.database.utils.RecordDataUtils

private suspend fun RecordingActivity.saveNewRecord(entity: RecordEntity) {
    // The record is created first; the current record must be set by the time it returns.
    val id = RecordDataUtils.createNewRecord(entity)
    // Throws if inspectRecord is null; the id from the insert is stored on it.
    inspectRecord!!.id = id
}
