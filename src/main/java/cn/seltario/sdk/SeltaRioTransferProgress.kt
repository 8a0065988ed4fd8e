/*
 * Immutable progress report for one transfer operation; byte counts default to zero, file and
 * error to null.
 */
package cn.seltario.sdk

import java.io.File
import java.util.UUID

class SeltaRioTransferProgress(
    val operationID: UUID,
    val state: SeltaRioOperationState,
    val receivedBytes: Long = 0,
    val totalBytes: Long = 0,
    val file: File? = null,
    val error: SeltaRioError? = null,
    val convertedBytes: Long = 0,
)
