/*
 * Firmware progress snapshot: operation id, stage, sent and total byte counts, and an error that
 * defaults to null.
 */
package cn.seltario.sdk

import java.util.UUID

class SeltaRioFirmwareProgress internal constructor(
    val operationID: UUID,
    val stage: SeltaRioFirmwareStage,
    val sentBytes: Long,
    val totalBytes: Long,
    val error: SeltaRioError? = null,
)
