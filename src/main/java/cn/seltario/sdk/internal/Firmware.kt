/*
 * Holds the mutable state of one firmware transfer: the open file, its size and transfer mode,
 * plus the stage, the bytes sent, flags, a pending request and the last progress, all updated by
 * other code.
 */
package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioFirmwareStage
import cn.seltario.sdk.SeltaRioFirmwareTransferMode
import org.json.JSONObject
import java.io.RandomAccessFile
import java.util.UUID

internal class Firmware(
  val id: UUID,
  val handle: RandomAccessFile,
  val size: Long,
  val mode: SeltaRioFirmwareTransferMode,
) {
  val ranges: MutableList<LongRange> = mutableListOf()
  var stage: SeltaRioFirmwareStage = SeltaRioFirmwareStage.PREPARING
  var sent: Long = 0
  var ready: Boolean = false
  var transmitting: Boolean = false
  var pendingRequest: JSONObject? = null
  var lastProgress: Long = 0
}
