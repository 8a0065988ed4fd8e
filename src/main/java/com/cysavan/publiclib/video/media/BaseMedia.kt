package com.cysavan.publiclib.video.media

import android.view.Surface

/** The decoder a record's video player plays through (RecordConfig.mediaClass, set by configVideoMedia). */
abstract class BaseMedia {
    abstract fun prepare(url: String, surface: Surface?)
    abstract fun start()
    abstract fun pause()
    abstract fun release()
    /** Moves playback to a time (ms). */
    open fun seekTo(position: Int) {}
    /** The playback time (ms). */
    open fun getCurrentPosition(): Int = 0
    open fun isPlaying(): Boolean = false
}
