/*
 * Runs tasks one at a time on a dedicated HandlerThread that starts at construction. Each schedule
 * call returns a CancelTask that removes only its own Runnable. close drops all pending callbacks
 * before it quits the thread.
 */
package cn.seltario.sdk.internal

import android.os.Handler
import android.os.HandlerThread

internal class HandlerQueue : SdkQueue {
  private val thread = HandlerThread("SeltaRio.protocol").apply { start() }
  private val handler = Handler(thread.looper)
  override fun execute(task: () -> Unit) { handler.post(task) }
  override fun schedule(delayMillis: Long, task: () -> Unit): CancelTask {
    val runnable = Runnable(task)
    handler.postDelayed(runnable, delayMillis)
    return CancelTask { handler.removeCallbacks(runnable) }
  }
  fun close() { handler.removeCallbacksAndMessages(null); thread.quitSafely() }
}
