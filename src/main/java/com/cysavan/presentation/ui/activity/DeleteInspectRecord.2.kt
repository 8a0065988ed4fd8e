package com.cysavan.presentation.ui.activity

import com.cysavan.hileiaps.database.utils.RecordDataUtils

private suspend fun RecordingActivity.deleteInspectRecord() {
    // With no current record nothing is deleted, which also keeps the !! below from throwing.
    if (inspectRecord != null) {
        RecordDataUtils.deleteByRecordId(inspectRecord!!.id)
    }
}
