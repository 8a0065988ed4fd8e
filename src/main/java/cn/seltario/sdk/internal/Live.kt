/*
 * Holds the mutable state of one live session: lifecycle flags, counters, a list of early Long and
 * byte-array pairs with a running byte total, the stop and recording IDs, a checkpoint capture and
 * cancellable timers.
 */
package cn.seltario.sdk.internal

import java.util.UUID

internal class Live(
  val id: UUID,
  val writer: OpusFile?,
  val automatic: Boolean,
) {
  var started: Boolean = false
  var running: Boolean = false
  var cancelled: Boolean = false
  var next: Long? = null
  var received: Long = 0
  val early: MutableList<Pair<Long, ByteArray>> = mutableListOf()
  var earlyBytes: Int = 0
  var deliveryBytes: Int = 0
  var stopID: UUID? = null
  var checkpoint: AudioStorage.LiveCapture? = null
  var checkpointAttempted: Boolean = false
  var recordingStartID: UUID? = null
  var timer: CancelTask? = null
  var associationTimer: CancelTask? = null
  var frameSequence: Long = 0
}
