/*
 * Holds audio bytes tagged with an operation ID and position, copied on construction and on every
 * read.
 */
package cn.seltario.sdk

import java.util.UUID

class SeltaRioAudioChunk(
    val operationID: UUID,
    val position: Long,
    data: ByteArray,
) {
    private val bytes = data.copyOf()

    val data: ByteArray
        get() = bytes.copyOf()
}
