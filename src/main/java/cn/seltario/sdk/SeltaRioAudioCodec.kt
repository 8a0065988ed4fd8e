/*
 * Maps each audio codec to an integer value; OPUS, as 0, is the only entry.
 */
package cn.seltario.sdk

enum class SeltaRioAudioCodec(val value: Int) {
    OPUS(0);
}
