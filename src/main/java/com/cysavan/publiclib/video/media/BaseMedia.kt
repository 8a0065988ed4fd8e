package com.cysavan.publiclib.video.media

import android.view.Surface

/** The decoder a record's video player plays through (RecordConfig.mediaClass, set by configVideoMedia). */
abstract class BaseMedia {
    abstract fun prepare(url: String, surface: Surface?)
    abstract fun start()
    abstract fun pause()
    abstract fun release()
}
