package com.cysavan.presentation.ui.widget

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import com.cysavan.publiclib.video.media.AndroidMedia
import com.cysavan.publiclib.video.media.BaseMedia

/** The record player: a video surface played through the decoder the SDK is configured with (setDecodeMedia). */
class PlayVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), TextureView.SurfaceTextureListener {
    private val textureView = TextureView(context)
    private var media: BaseMedia = AndroidMedia()
    private var surface: Surface? = null
    private var url: String? = null
    private var pendingPlay = false
    private var savedPosition = 0

    init {
        textureView.surfaceTextureListener = this
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The decoder class to play with (the default, Android's MediaPlayer, when null or not makeable). */
    fun setDecodeMedia(mediaClass: Class<out BaseMedia>?) {
        media = mediaClass?.let { runCatching { it.newInstance() }.getOrNull() } ?: AndroidMedia()
    }

    /** The video to play. */
    fun setUp(path: String) {
        url = path
        savedPosition = 0
        if (prepared) { media.release(); prepared = false }
    }

    fun play() {
        val source = url ?: return
        val s = surface
        if (s == null) { pendingPlay = true; return }
        if (!prepared) {
            media.prepare(source, s)
            prepared = true
        } else {
            media.start()
        }
    }

    private var prepared = false

    fun pause() {
        savedPosition = media.getCurrentPosition()
        media.pause()
    }

    fun seekTo(position: Int) {
        savedPosition = position
        media.seekTo(position)
    }

    val isPlaying: Boolean get() = media.isPlaying()

    /** 5 once playback reached the end, else 0. */
    val currentState: Int get() = if (completed) 5 else 0
    private val completed: Boolean get() = prepared && !media.isPlaying() && media.getCurrentPosition() == 0 && savedPosition > 0

    /** The playback time (ms). */
    val position: Int get() = if (prepared) media.getCurrentPosition() else savedPosition

    fun release() {
        media.release()
        prepared = false
        pendingPlay = false
    }

    /** The view takes no back press of its own (it has no full-screen mode): false. */
    fun onBackPressed(): Boolean = false

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        surface = Surface(texture)
        if (pendingPlay) { pendingPlay = false; play() }
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        release()
        surface?.release()
        surface = null
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
}
