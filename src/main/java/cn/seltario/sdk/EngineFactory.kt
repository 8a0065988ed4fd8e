/*
 * Builds a ConnectionEngine for a given log callback, with one new HandlerQueue shared by the BLE
 * and Wi-Fi transports. The Wi-Fi transport is passed as a lambda, so it is only built when the
 * engine invokes it.
 */
package cn.seltario.sdk

import android.content.Context
import cn.seltario.sdk.internal.AndroidBleTransport
import cn.seltario.sdk.internal.AndroidWifiTransport
import cn.seltario.sdk.internal.ConnectionEngine
import cn.seltario.sdk.internal.HandlerQueue

internal class EngineFactory(private val context: Context) : (( String) -> Unit) -> ConnectionEngine {
    override fun invoke(log: (String) -> Unit): ConnectionEngine {
        val queue = HandlerQueue()
        val application = context.applicationContext
        return ConnectionEngine(
            queue,
            AndroidBleTransport(application, queue),
            { AndroidWifiTransport(context.applicationContext, queue, log) },
            log = log,
        )
    }
}
