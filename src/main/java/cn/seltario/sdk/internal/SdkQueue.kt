package cn.seltario.sdk.internal

/**
 * The serial queue the engine's state lives on: tasks run one at a time, in order; schedule runs a
 * task after a delay and hands back a handle that keeps it from running.
 */
internal interface SdkQueue {
    fun execute(task: () -> Unit)
    fun schedule(delayMillis: Long, task: () -> Unit): CancelTask
}
