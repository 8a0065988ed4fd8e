/*
 * Abstracts running, delaying and detecting work on the main thread.
 */
package cn.seltario.sdk.internal

internal interface MainDispatcher {
  fun execute(block: () -> Unit)
  fun isMain(): Boolean
  fun schedule(delayMillis: Long, block: () -> Unit): CancelTask
}
