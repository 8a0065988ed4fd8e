/*
 * Each call creates a single-thread executor that runs tasks in submission order on one daemon
 * thread named SeltaRioStorage.
 */
package cn.seltario.sdk

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object StorageExecutorFactory : () -> ExecutorService {
    override fun invoke(): ExecutorService {
        return Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "SeltaRioStorage").apply { isDaemon = true }
        }
    }
}
