package com.cysavan.presentation.ui.viewmodel

import com.miriren.common.enginer.LeiaBoxEngine
import com.miriren.common.entity.proto.Sync

internal fun InCallViewModel.pointCurrentCallSession(markNotify: Sync.CSync.SyncMarkNotify) {
    // With no current call session the mark is dropped silently.
    LeiaBoxEngine.getInstance().callManager().curCallSession?.point(markNotify)
}
