/*
 * Hands inspectRecord and recordTitle to RecordDataUtils.updateRecordTitle; being internal, other
 * code in the module can call it.
 */
package com.cysavan.presentation.ui.activity

import com.cysavan.hileiaps.database.utils.RecordDataUtils

internal suspend fun RecordingActivity.updateRecordTitle() {
    RecordDataUtils.updateRecordTitle(inspectRecord, recordTitle)
}
