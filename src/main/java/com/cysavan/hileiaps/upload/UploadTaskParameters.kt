package com.cysavan.hileiaps.upload

import com.cysavan.hileiaps.database.entity.RecordEntity

/** What an UploadTask uploads: the record, under its upload id. */
data class UploadTaskParameters(val uploadId: String, val record: RecordEntity)
