/*
 * Two recording modes whose integer codes start at 1, not 0.
 */
package cn.seltario.sdk

enum class SeltaRioRecordMode(val value: Int) {
    NOTE(1), CALL(2),
}
