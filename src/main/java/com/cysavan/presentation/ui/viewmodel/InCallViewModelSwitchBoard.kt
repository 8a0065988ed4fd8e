package com.cysavan.presentation.ui.viewmodel

import com.miriren.common.enginer.LeiaBoxEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun InCallViewModel.switchBoard(onOff: Boolean): Unit = withContext(Dispatchers.IO) {
    // Silently skipped when no call is active, so the caller gets no error.
    LeiaBoxEngine.getInstance().callManager().curCallSession?.switchBoard(onOff)
}
