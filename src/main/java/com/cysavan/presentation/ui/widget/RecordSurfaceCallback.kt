/*
 * Feeds camera frames to a background renderer thread and gets each rendered texture back through
 * render, which writes it to the video encoder while recording and not paused, then passes it to
 * the base callback for preview. start must run first, because frame input and takePicture are
 * dropped while no thread exists. updateSource sets both the projection matrix used for encoding
 * and the preview size that startRecord gives the video encoder, so the source should be set
 * before a recording begins.
 */
package com.cysavan.presentation.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.opengl.EGLContext
import android.opengl.Matrix
import com.miriren.common.utils.XLog
import com.cysavan.mediaengine.api.AbstractLocalRenderer
import com.cysavan.mediaengine.api.AbstractVideoSurfaceCallback
import com.cysavan.mediaengine.api.IMediaEngine
import com.cysavan.mediaengine.encoder.MediaAudioEncoder
import com.cysavan.mediaengine.encoder.MediaEncoder
import com.cysavan.mediaengine.encoder.MediaMuxerWrapper
import com.cysavan.mediaengine.encoder.MediaVideoEncoder
import com.cysavan.mediaengine.gles.core.EglBase
import com.cysavan.mediaengine.vslam.SlamInfo
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.image.BitmapUtils

class RecordSurfaceCallback(path: String) : AbstractVideoSurfaceCallback() {
    private val TAG = "RecordSurfaceCallback"
    private var gamePath: String = ""
    private var isPausing = false
    var isRecording = false
        private set
    private var mediaMuxerWrapper: MediaMuxerWrapper? = null
    private var videoEncoder: MediaVideoEncoder? = null
    private var audioEncoder: MediaAudioEncoder? = null

    enum class SourceType {
        PORTRAIT_BACK_CAMERA,
        PORTRAIT_FRONT_CAMERA,
        LANDSCAPE_BACK_CAMERA,
        PORTRAIT_EXTERNAL_CAMERA,

        LANDSCAPE_FRONT_CAMERA,
        LANDSCAPE_EXTERNAL_CAMERA
    }

    private var sourceType = SourceType.PORTRAIT_BACK_CAMERA

    init {
        gamePath = path
        // The starting matrix equals the PORTRAIT_BACK_CAMERA case, matching the default
        // sourceType.
        Matrix.setIdentityM(projectM, 0)
        Matrix.rotateM(projectM, 0, 270f, 0f, 0f, 1f)
    }

    override fun render(surfaceTexture: Int, eglCore: EglBase) {
        // The encoder is fed before super.render, so each frame reaches both the encoder and the
        // preview; frames rendered while paused reach only the preview.
        if (isRecording && !isPausing) {
            videoEncoder?.drawVideo(surfaceTexture, projectM, eglCore)
        }
        super.render(surfaceTexture, eglCore)
    }


    fun updateSource(type: SourceType) {
        XLog.i(TAG, "updateSource: $type")
        sourceType = type
        // Resetting to identity first keeps rotations from an earlier source from piling up;
        // sources without a case keep the identity matrix.
        Matrix.setIdentityM(projectM, 0)
        when (type) {
            SourceType.PORTRAIT_BACK_CAMERA -> {
                Matrix.rotateM(projectM, 0, 270f, 0f, 0f, 1f)
            }
            SourceType.PORTRAIT_FRONT_CAMERA -> {
                Matrix.rotateM(projectM, 0, 90f, 0f, 0f, 1f)
                Matrix.rotateM(projectM, 0, 180f, 1f, 0f, 0f)
            }
            SourceType.LANDSCAPE_FRONT_CAMERA -> {
                Matrix.rotateM(projectM, 0, 180f, 0f, 1f, 0f)
            }
            else -> {

            }
        }
        // Enum comparison follows declaration order, so this branch covers LANDSCAPE_BACK_CAMERA
        // and the three constants after it, and reordering the constants changes which sources
        // swap sides. Example: at 1280x720 a portrait back camera gets a preview 720 wide and 1280
        // tall.
        if (type >= SourceType.LANDSCAPE_BACK_CAMERA) {
            previewWidth = videoWidth
            previewHeight = videoHeight
        } else {
            previewWidth = videoHeight
            previewHeight = videoWidth
        }
    }

    private var videoThread: LocalThread? = null
    private var videoWidth: Int = 1280
    private var videoHeight: Int = 720

    fun start(size: Int) {
        XLog.i(TAG, "start")
        // 1 selects 1280x720 and 2 selects 1920x1080; any other value keeps the previous size. The
        // preview size follows only when updateSource runs again.
        when (size) {
            1 -> {
                videoWidth = 1280
                videoHeight = 720
            }
            2 -> {
                videoWidth = 1920
                videoHeight = 1080
            }
            else -> {

            }
        }
        // Only one renderer thread exists at a time; a repeated call changes the size but keeps
        // the running thread and its quality level.
        if (null == videoThread) {
            videoThread = LocalThread(LeiaBoxUtils.getContext(), gamePath, size).also {
                it.setInterval(0)
                // before start: the thread leaves its loop at once while the renderer is not started
                it.startRenderer()
                it.start()
            }
        }
    }

    fun startRecord(path: String, listener: MediaEncoder.MediaEncoderListener) {
        XLog.i(TAG, "startRecord path: $path $previewWidth $previewHeight")
        // A second call while recording is ignored, so the first output path is kept.
        if (isRecording) return
        // Both encoders attach to the muxer before prepare and startRecording, and the video
        // encoder is sized from the current preview dimensions.
        mediaMuxerWrapper = MediaMuxerWrapper(path).also {
            videoEncoder = MediaVideoEncoder(it, listener, previewWidth, previewHeight)
            audioEncoder = MediaAudioEncoder(it, listener)
        }
        mediaMuxerWrapper?.prepare()
        mediaMuxerWrapper?.startRecording()
        XLog.i(TAG, "startRecording")
        isRecording = true
        isPausing = false
    }

    fun stopRecord() {
        XLog.i(TAG, "stopRecord")
        mediaMuxerWrapper?.stopRecording()
        // The muxer and encoders stay referenced, but clearing the flag stops render from feeding
        // frames.
        isRecording = false
    }

    fun suspendRecord() {
        XLog.i(TAG, "suspendRecord")
        // Setting the flag makes render skip the encoder while the muxer is paused.
        isPausing = true
        mediaMuxerWrapper?.pauseRecording()
    }

    fun continueRecord() {
        XLog.i(TAG, "continueRecord")
        isPausing = false
        mediaMuxerWrapper?.resumeRecording()
    }

    fun stop() {
        XLog.i(TAG, "stop")
        // Clearing the reference lets a later start build a new thread.
        videoThread?.let { thread ->
            thread.stopRenderer()
            thread.interrupt()
            videoThread = null
        }
    }

    fun takePicture(callback: IMediaEngine.TakePicture) {
        XLog.i(TAG, "takePicture sourceType: $sourceType")
        videoThread?.takePicture {
            // Each rotation or mirror here parallels the matrix chosen in updateSource for that
            // source; other sources pass the bitmap unchanged.
            val newBitmap = when (sourceType) {
                SourceType.PORTRAIT_BACK_CAMERA -> {
                    BitmapUtils.convertBitmap(it, 90f, false, false)
                }
                SourceType.PORTRAIT_FRONT_CAMERA -> {
                    BitmapUtils.convertBitmap(it, 90f, true, false)
                }
                SourceType.LANDSCAPE_FRONT_CAMERA -> {
                    BitmapUtils.convertBitmap(it, 0f, true, false)
                }
                else -> {
                    it
                }
            }
            callback.onTakePicture(newBitmap)
        }
    }

    inner class LocalThread(context: Context, path: String, qualityLevel: Int) :
        AbstractLocalRenderer(context, path, qualityLevel) {


        override fun consumeTextureFrame(
            texture: Int, eglContext: EGLContext?, width: Int, height: Int, timestamp: Long
        ) {
        }

        /**
         * Routes rendered textures back into the outer render, so recording and preview share one
         * path.
         */
        override fun drawToPreview(texture: Int, elgCore: EglBase) {
            this@RecordSurfaceCallback.render(texture, elgCore)
        }

        override fun drawDefaultPreview(ret: Bitmap?) {
            this@RecordSurfaceCallback.drawBitmap(ret)
        }
    }

    fun inputVideoFrame(
        data: ByteArray, len: Int, width: Int, height: Int, fmt: Int, mirror: Int, ts: Long, info: SlamInfo
    ) {
        videoThread?.inputVideoFrame(data, len, width, height, fmt, mirror, ts, info)
    }

    fun inputVideoFrameGLES(
        surfaceTexture: SurfaceTexture?, texture: Int, matrix: FloatArray?, width: Int, height: Int, fmt: Int,
        mirror: Int, timestamp: Long
    ) {
        videoThread?.inputVideoFrameGLES(
            surfaceTexture,
            texture,
            matrix,
            width,
            height,
            fmt,
            mirror,
            timestamp
        )
    }
}
