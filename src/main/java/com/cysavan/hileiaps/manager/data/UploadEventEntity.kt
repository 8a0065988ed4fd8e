/*
 * Holds an upload's id, byte count and integer status, zero by default.
 */
package com.cysavan.hileiaps.manager.data

data class UploadEventEntity(
    val uploadId: Long = 0L,
    val uploadBytes: Long = 0L,
    val uploadStatus: Int = 0
)
