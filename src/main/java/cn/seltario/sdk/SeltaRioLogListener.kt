/*
 * Callback receiving log text; as a fun interface it accepts a lambda.
 */
package cn.seltario.sdk

fun interface SeltaRioLogListener {
    fun onLog(message: String)
}
