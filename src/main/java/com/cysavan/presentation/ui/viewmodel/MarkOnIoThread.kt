package com.cysavan.presentation.ui.viewmodel

import com.miriren.common.entity.proto.Sync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs on the IO dispatcher; the caller suspends until point returns.
 */
internal suspend fun InCallViewModel.markOnIoThread(markNotify: Sync.CSync.SyncMarkNotify) = withContext(Dispatchers.IO) {
    pointCurrentCallSession(markNotify)
}
