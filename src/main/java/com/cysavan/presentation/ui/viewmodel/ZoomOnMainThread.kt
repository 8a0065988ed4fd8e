package com.cysavan.presentation.ui.viewmodel

import com.cysavan.mediaengine.api.ICameraEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs applyZoom on the main thread and suspends the caller until it returns.
 */
internal suspend fun ICameraEngine.zoomOnMainThread(ratio: Float) = withContext(Dispatchers.Main) {
    applyZoom(ratio)
}
