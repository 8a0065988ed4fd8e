/*
 * Runs responseEnterFreezeModeAction on the IO dispatcher and suspends the caller until it
 * returns.
 */
package com.cysavan.presentation.ui.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//在IO线程执行进入冻结模式的操作
suspend fun responseEnterFreezeMode() {
    withContext(Dispatchers.IO) {
        responseEnterFreezeModeAction()
    }
}
