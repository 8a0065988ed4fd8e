/*
 * Hands the activity's inspectRecord and markCount to RecordDataUtils.updateMarkCount.
 */
package com.cysavan.presentation.ui.activity

import com.cysavan.hileiaps.database.utils.RecordDataUtils

private suspend fun RecordingActivity.updateMarkCount() {
    RecordDataUtils.updateMarkCount(inspectRecord, markCount)
}
