/*
 * Loads a record by id, sets its status to 5, logs its local video path, then hands the record to
 * uploadRecordFile on the main thread.
 */
package com.cysavan.presentation.ui.activity

import com.cysavan.hileiaps.database.utils.RecordDataUtils
import com.cysavan.hileiaps.utils.DebugUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RecordingActivity.uploadRecord(uploadId: Long) {
        val recordEntity = RecordDataUtils.getRecordById(uploadId)
        RecordDataUtils.updateRecordStatus(recordEntity, 5)
        // The safe call means a missing record logs the text "null" here.
        DebugUtils.logI("uploadRecord:" + recordEntity?.localVideoFilePath, 1)
        withContext(Dispatchers.Main) {
            uploadRecordFile(recordEntity)
        }
    }
