package com.cysavan.publiclib.video.media

import android.media.MediaPlayer
import android.view.Surface

/** The default decoder: Android's MediaPlayer. */
class AndroidMedia : BaseMedia() {
    private var player: MediaPlayer? = null

    override fun prepare(url: String, surface: Surface?) {
        release()
        player = MediaPlayer().apply {
            setDataSource(url)
            setSurface(surface)
            setOnPreparedListener { it.start() }
            prepareAsync()
        }
    }

    override fun start() { player?.start() }

    override fun pause() { player?.pause() }

    override fun seekTo(position: Int) { player?.seekTo(position) }

    override fun getCurrentPosition(): Int = player?.currentPosition ?: 0

    override fun isPlaying(): Boolean = player?.isPlaying == true

    override fun release() {
        player?.release()
        player = null
    }
}
