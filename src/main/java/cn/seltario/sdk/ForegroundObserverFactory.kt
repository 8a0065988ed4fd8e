/*
 * Creates a ForegroundObserver for the application that reports changes to sdk.foregroundChanged;
 * each call yields a new observer.
 */
package cn.seltario.sdk

import android.app.Application
import cn.seltario.sdk.internal.ForegroundObserver

internal class ForegroundObserverFactory(
    private val application: Application,
    private val sdk: SeltaRioSDK,
) : () -> ForegroundObserver {
    override fun invoke(): ForegroundObserver {
        return ForegroundObserver(application, sdk::foregroundChanged)
    }
}
