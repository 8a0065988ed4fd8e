package com.cysavan.presentation.ui.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the send on the IO dispatcher and suspends until it returns.
 */
internal suspend fun InCallViewModel.sendBoardImageFileOnIoThread(path: String) = withContext(Dispatchers.IO) {
    sendBoardImageToSession(path)
}
