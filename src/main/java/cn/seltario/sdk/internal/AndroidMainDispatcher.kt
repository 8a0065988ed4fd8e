/*
 * Runs blocks on the Android main thread through a Handler bound to the main Looper, either at
 * once or after a delay that can be withdrawn.
 */
package cn.seltario.sdk.internal

import android.os.Handler
import android.os.Looper

internal class AndroidMainDispatcher : MainDispatcher {
    private val handler = Handler(Looper.getMainLooper())
    override fun isMain(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    override fun execute(block: () -> Unit) {
        handler.post { block() }
    }

    override fun schedule(delayMillis: Long, block: () -> Unit): CancelTask {
        // Each call wraps the block in a new Runnable, so removeCallbacks in cancel removes only
        // this scheduled block and no other post of the same code.
        val runnable = Runnable { block() }
        handler.postDelayed(runnable, delayMillis)
        return object : CancelTask {
            override fun cancel() = handler.removeCallbacks(runnable)
        }
    }
}
