/*
 * Both callbacks have empty default bodies, so implementers override only what they need.
 */
package cn.seltario.sdk

interface SeltaRioLiveAudioDelegate {
    fun didUpdate(audio: SeltaRioLiveAudio, progress: SeltaRioTransferProgress) {}

    fun didReceive(audio: SeltaRioLiveAudio, chunk: cn.seltario.sdk.SeltaRioAudioChunk) {}
}
