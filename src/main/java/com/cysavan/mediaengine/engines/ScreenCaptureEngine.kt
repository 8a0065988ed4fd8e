/*
 * Runs screen capture as a camera engine: it asks the user for MediaProjection consent, mirrors
 * the screen into a virtual display that renders into the caller's SurfaceTexture, and hands the
 * latest texture to the frame listener on a timer. Setup, the consent result, capture start and
 * release are serialized as messages on one HandlerThread, while listener callbacks go through a
 * main-thread handler. Capture begins only once both the consent (initProjection) and the output
 * surface (openCamera) exist, whichever arrives second. mState moves IDLE → INITIALIZING →
 * INITIALIZED or CAPTURING → STOPPING → IDLE.
 */
package com.cysavan.mediaengine.engines

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.display.VirtualDisplay
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.Log
import android.view.Surface
import android.view.Window
import com.drasarex.hileiaps.R
import com.miriren.common.utils.XLog
import com.cysavan.mediaengine.api.AbstractCameraEngine
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class ScreenCaptureEngine(context: Context) : AbstractCameraEngine() {

    /**
     * Created on first use in openCamera; SupervisorJob keeps a failing frame-loop coroutine from
     * cancelling the scope, so a later openCamera can launch again.
     */
    private val scope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) + CoroutineName("ScreenCaptureEngine") }
    private var job: Job? = null
    /**
     * Handler() with no Looper binds to the constructing thread's looper, so the engine must be
     * built on a thread that has one, normally the main thread.
     */
    private var mMainHandler: Handler? = MainHandler(this)
    /**
     * Owns every setup and release step; the handler below is bound to this thread's looper.
     */
    private var mScreenSetupThread: HandlerThread? = null
    private var mScreenSetupHandler: Handler? = null
    private var mVirtualDisplay: VirtualDisplay? = null
    private var mMediaProjection: MediaProjection? = null
    private var mContext: Context
    private var mOnScreenCaptureListener: OnScreenCaptureListener? = null
    private var mScreenDensity = 0
    var mMediaProjectManager: MediaProjectionManager? = null
    var mProjectionIntent: Intent? = null

    /**
     * Starts true so no frame loop runs until openCamera clears it; closeCamera sets it again to
     * end the loop.
     */
    private val mQuit = AtomicBoolean(true)
    private var mSurface: Surface? = null
    /**
     * Null until the producer delivers its first frame, so the frame loop sends nothing before the
     * screen content arrives.
     */
    private var surfaceTexture1: SurfaceTexture? = null
    /**
     * Integer division in the frame loop makes the interval 1000 / 60 = 16 ms.
     */
    private var frameRate = 60

    companion object {
        private const val TAG = "ScreenCaptureEngine"
        const val STOP_SCREENSHARING = "com.cysavan.miriren.action.STOP_SCREENSHARING"
        const val SCREENSHARING_CALCEL = "com.cysavan.miriren.action.SCREENSHARING_CANCEL"
        const val SCREENSHARING_ERROR = "com.cysavan.miriren.action.SCREENSHARING_ERROR"
        const val START_SCREENSHARING = "com.cysavan.miriren.action.START_SCREENSHARING"

        const val MSG_SCREEN_START_SCREEN_ACTIVITY = 1
        const val MSG_SCREEN_INIT_PROJECTION = 2
        const val MSG_SCREEN_START = 3
        const val MSG_SCREEN_RELEASE = 4
        const val MSG_SCREEN_QUIT = 5
        /**
         * initProjection ignores any activity result whose request code differs from this one.
         */
        const val MEDIA_PROJECTION_REQUEST_CODE = 0x3e9

        /************  available states  */
        const val SCREEN_STATE_IDLE = 0
        const val SCREEN_STATE_INITIALIZING = 1 //  initializing MediaProjectionManager, MediaProjection..
        const val SCREEN_STATE_INITIALIZED = 2 //  MediaProjection has been created
        const val SCREEN_STATE_STOPPING = 3 //  stopping, releasing resources
        const val SCREEN_STATE_CAPTURING = 4 // start screen capture finish and working..
        /**************  exception situation  */
        const val SCREEN_ERROR_SYSTEM_UNSUPPORTED = -1
        const val SCREEN_ERROR_PERMISSION_DENIED = -2
        /***************  result states  */
        const val SCREEN_RECORD_STARTED = 4
        const val SCREEN_RECORD_FAILED = 5
        const val SCREEN_RECORD_CANCELLED = 6

        /**************  release resources flag */
        const val RELEASE_SCREEN_THREAD = 1

    }

    /**
     * Holds one of the SCREEN_STATE_* values; SCREEN_RECORD_* share the same numbers but are only
     * used as message codes, never stored here.
     */
    var mState = AtomicInteger(SCREEN_STATE_IDLE)
    private val mInputMatrix = FloatArray(16)

    private var mLastSendTSMs = 0L

    init {
        mContext = context.applicationContext
        // The setup thread starts in the constructor, so start() and openCamera() can post to it
        // at once.
        initScreenSetupThread()
    }

    /**
     * Quality level 2 selects 1920x1080; any other value selects 1280x720. Always returns 0.
     */
    override fun openCamera(qualityLevel: Int, surfaceTexture: SurfaceTexture): Int {
        XLog.i(TAG, "openCamera qualityLevel:$qualityLevel")
        inUse = true
        if (qualityLevel == 2) {
            preViewWidth = 1920
            preViewHeight = 1080
        } else {
            preViewWidth = 1280
            preViewHeight = 720
        }

        // Sizes the texture's buffers to match the virtual display that startScreenCapture creates
        // with the same width and height.
        surfaceTexture.setDefaultBufferSize(preViewWidth, preViewHeight)
        mSurface = Surface(surfaceTexture)
        // Posted to the setup thread so that this check runs in order with initProjection; if
        // consent already arrived (INITIALIZED), capture starts here, otherwise an existing
        // virtual display is re-pointed at the new surface.
        mScreenSetupHandler?.post {
            if (mState.get() == SCREEN_STATE_INITIALIZED && mSurface != null) {
                startScreenCapture()
            } else {
                mVirtualDisplay?.setSurface(mSurface)
            }
        }

        mQuit.set(false)
        job = scope.launch {
            val frames = 1000 / frameRate
            var lastFrameTimeMs = 0L
            while (!mQuit.get()) {
                val now = System.currentTimeMillis()
                if (lastFrameTimeMs == 0L) {
                    lastFrameTimeMs = now
                }
                if (now - mLastSendTSMs > frames && onNewFrameListener != null
                ) {
                    surfaceTexture1?.let {
                        onNewFrameListener?.onTextureFrame(it, mInputMatrix, preViewWidth, preViewHeight, 0)
                        mLastSendTSMs = System.currentTimeMillis()
                    }
                }
                // Example: on the first pass lastFrameTimeMs equals now, so renderTimeMs = 16 * 2
                // - 0 = 32 ms.
                val renderTimeMs = frames * 2 - (now - lastFrameTimeMs)
                // The 50 ms floor overrides the 32 ms target, so the loop wakes about every 50 ms
                // and frames reach the listener at roughly 20 per second.
                val waitTime = max(renderTimeMs, 0L).coerceAtLeast(50L)
                delay(waitTime)
                lastFrameTimeMs = now
            }
        }

        val intent = Intent(mContext, ScreenCaptureService::class.java)
        mContext.startService(intent)
        // Only records which texture has new content; the coroutine above does the actual
        // delivery.
        surfaceTexture.setOnFrameAvailableListener {
            surfaceTexture1 = it
        }
        return 0
    }

    /**
     * Leaves the projection and virtual display alive, so a later openCamera can reattach a
     * surface without asking for consent again.
     */
    override fun closeCamera(): Int {
        inUse = false
        mQuit.set(true)

        var intent = Intent(mContext, ScreenCaptureService::class.java)
        mContext.stopService(intent)

        if (mSurface != null) {
            // The display is detached before the surface is released so it stops rendering into a
            // released surface.
            mVirtualDisplay?.setSurface(null)
            mSurface?.release()
            mSurface = null
        }
        surfaceTexture1 = null
        job?.cancel()
        job = null
        return 0
    }

    override fun getInfo(): String {
        return mContext.getString(R.string.label_screencapture)
    }

    /**
     * Returns false without doing anything unless the state is IDLE; otherwise it moves to
     * INITIALIZING and queues the consent flow on the setup thread.
     */
    fun start(density: Int): Boolean {
        XLog.i(TAG, "start")
        if (mState.get() != SCREEN_STATE_IDLE) {
            return false
        }

        // Below API 21 the listener receives onError(SCREEN_ERROR_SYSTEM_UNSUPPORTED) through the
        // main handler.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // API 21
            val msg = mMainHandler!!.obtainMessage(SCREEN_RECORD_FAILED, SCREEN_ERROR_SYSTEM_UNSUPPORTED, 0)
            mMainHandler!!.sendMessage(msg)
            return false
        }

        mScreenDensity = density
        mState.set(SCREEN_STATE_INITIALIZING)
        // Dropping any queued request first keeps a single consent activity launch per start.
        mScreenSetupHandler!!.removeMessages(MSG_SCREEN_START_SCREEN_ACTIVITY)
        mScreenSetupHandler!!.sendEmptyMessage(MSG_SCREEN_START_SCREEN_ACTIVITY)
        return true
    }

    /**
     * Tears down the projection but keeps the setup thread, because arg1 differs from
     * RELEASE_SCREEN_THREAD and doScreenRelease then skips the quit.
     */
    fun stop() {
        XLog.i(TAG, "stop")
        if (mState.get() == SCREEN_STATE_IDLE) {
            return
        }

        val stopMsg = Message()
        stopMsg.what = MSG_SCREEN_RELEASE
        stopMsg.arg1 = SCREEN_ERROR_PERMISSION_DENIED
        mState.set(SCREEN_STATE_STOPPING)
        mScreenSetupHandler!!.removeMessages(MSG_SCREEN_RELEASE)
        mScreenSetupHandler!!.sendMessage(stopMsg)
    }


    /**
     * Ends the setup thread and blocks in quitThread until it exits; the main handler is cleared,
     * so no listener callback arrives after this.
     */
    fun release() {
        if (mState.get() == SCREEN_STATE_IDLE) {
            // With nothing to release, only the quit message is needed before joining.
            if (mScreenSetupThread != null && mScreenSetupThread!!.isAlive) {
                mScreenSetupHandler!!.removeMessages(MSG_SCREEN_QUIT)
                mScreenSetupHandler!!.sendEmptyMessage(MSG_SCREEN_QUIT)
                quitThread()
                return
            }
        }
        val stopMsg = Message()
        stopMsg.what = MSG_SCREEN_RELEASE
        // RELEASE_SCREEN_THREAD makes doScreenRelease queue MSG_SCREEN_QUIT after freeing the
        // display and projection, so the join below returns once both steps ran.
        stopMsg.arg1 = RELEASE_SCREEN_THREAD
        mState.set(SCREEN_STATE_STOPPING)
        mScreenSetupHandler!!.removeMessages(MSG_SCREEN_RELEASE)
        mScreenSetupHandler!!.sendMessage(stopMsg)
        quitThread()

        if (surfaceTexture1 != null) {
            surfaceTexture1?.release()
            surfaceTexture1 = null
        }
    }

    /**
     * Runs on the setup thread via MSG_SCREEN_INIT_PROJECTION, with data taken from
     * mProjectionIntent.
     */
    fun initProjection(requestCode: Int, resultCode: Int, data: Intent?) {
        XLog.i(TAG, "initProjection")
        if (requestCode != MEDIA_PROJECTION_REQUEST_CODE) {
            XLog.e(TAG, "Unknown request code: $requestCode")
            return
        }
        if (resultCode != Activity.RESULT_OK) {
            XLog.e(TAG, "Screen Cast Permission Denied, resultCode: $resultCode")
            val msg = mMainHandler!!.obtainMessage(SCREEN_RECORD_CANCELLED, SCREEN_ERROR_PERMISSION_DENIED, 0)
            mMainHandler!!.sendMessage(msg)
            // stop() queues the release behind this message on the same thread, so the state
            // returns to IDLE and start() may be called again.
            stop()
            return
        }
        mMediaProjection = mMediaProjectManager!!.getMediaProjection(resultCode, data!!)
        // A surface from openCamera already exists, so capture starts now; otherwise openCamera's
        // posted task starts it on seeing INITIALIZED.
        if (mSurface != null) {
            startScreenCapture()
        } else {
            mState.set(SCREEN_STATE_INITIALIZED)
        }
    }

    fun setOnScreenCaptureListener(capture: OnScreenCaptureListener?) {
        mOnScreenCaptureListener = capture
    }

    /**
     * Needs mMediaProjection and preViewWidth/Height set, so it runs only after consent and after
     * openCamera sized the preview.
     */
    private fun startScreenCapture() {
        mVirtualDisplay = mMediaProjection!!.createVirtualDisplay(
            "ScreenCapture",
            preViewWidth,
            preViewHeight,
            mScreenDensity,  /* VIRTUAL_DISPLAY_FLAG_PUBLIC */ 1,
            mSurface, null, null
        )
        mState.set(SCREEN_STATE_CAPTURING)
        val msg = mMainHandler!!.obtainMessage(SCREEN_RECORD_STARTED, 0, 0)
        mMainHandler!!.sendMessage(msg)
    }

    /**
     * 初始化屏幕拉取线程
     */
    private fun initScreenSetupThread() {
        mScreenSetupThread = HandlerThread("screen_setup_thread", Thread.NORM_PRIORITY)
        mScreenSetupThread!!.start()
        // Every case runs on the setup thread, so the state changes made by these steps happen in
        // the order the messages were queued.
        mScreenSetupHandler = object : Handler(mScreenSetupThread!!.looper) {
            override fun handleMessage(msg: Message) {

                when (msg.what) {
                    MSG_SCREEN_START_SCREEN_ACTIVITY -> doScreenSetup()
                    MSG_SCREEN_INIT_PROJECTION -> initProjection(msg.arg1, msg.arg2, mProjectionIntent)
                    MSG_SCREEN_START -> startScreenCapture()
                    MSG_SCREEN_RELEASE -> doScreenRelease(msg.arg1)
                    MSG_SCREEN_QUIT -> mScreenSetupThread!!.quit()

                }
            }
        }
    }


    /**
     * join() waits for the looper to finish the messages before MSG_SCREEN_QUIT; an interrupt is
     * logged and the thread reference is still dropped.
     */
    private fun quitThread() {
        try {
            if (mScreenSetupThread != null) {
                mScreenSetupThread!!.join()
            }
        } catch (iex: InterruptedException) {
            XLog.e(TAG, "quitThread " + Log.getStackTraceString(iex))
        } finally {
            mScreenSetupThread = null
        }

        if (mMainHandler != null) {
            // Pending STARTED, CANCELLED or FAILED messages are discarded instead of reaching the
            // listener.
            mMainHandler!!.removeCallbacksAndMessages(null)
            mMainHandler = null
        }
    }

    /**
     * 获取屏幕权限
     */
    private fun doScreenSetup() {
        // The projection manager is fetched once and reused by the helper activity.
        XLog.i(TAG, "doScreenSetup")
        if (mMediaProjectManager == null) {
            mMediaProjectManager = mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        }
        val activityIntent = Intent(mContext, ScreenCaptureAssistantActivity::class.java)
        // Required because the activity is started from the application context, not from an
        // Activity.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Static hand-off: the activity has no other way to reach this engine; onActivityResult
        // clears it.
        ScreenCaptureAssistantActivity.mScreenCapture = this
        mContext.startActivity(activityIntent)
    }

    /**
     * 释放屏幕抓取资源
     */
    private fun doScreenRelease(isQuit: Int) {
        XLog.i(TAG, "doScreenRelease")
        // Set to IDLE first so a consent result arriving during teardown is not forwarded by the
        // helper activity.
        mState.set(SCREEN_STATE_IDLE)
        if (mVirtualDisplay != null) {
            mVirtualDisplay!!.release()
        }
        if (mMediaProjection != null) {
            mMediaProjection!!.stop()
        }
        mVirtualDisplay = null
        mMediaProjection = null
        // Quitting via a queued message lets any messages already queued on the setup thread run
        // first.
        if (isQuit == RELEASE_SCREEN_THREAD) {
            mScreenSetupHandler!!.sendEmptyMessage(MSG_SCREEN_QUIT)
        }
    }

    /**
     * The weak reference keeps queued messages from holding the engine; if it was collected,
     * messages are dropped.
     */
    private class MainHandler internal constructor(screenCapture: ScreenCaptureEngine) : Handler() {
        private val weakCapture: WeakReference<ScreenCaptureEngine?>
        override fun handleMessage(msg: Message) {
            val screenCapture = weakCapture.get() ?: return
            when (msg.what) {
                SCREEN_RECORD_STARTED -> {
                    XLog.e(TAG, "ScreenCapture onStarted")
                    if (screenCapture.mOnScreenCaptureListener != null) {
                        screenCapture.mOnScreenCaptureListener!!.onStarted()
                    }
                }
                SCREEN_RECORD_CANCELLED -> {
                    XLog.e(TAG, "ScreenCapture onCancelled")
                    if (screenCapture.mOnScreenCaptureListener != null) {
                        screenCapture.mOnScreenCaptureListener!!.onCancelled()
                    }
                }
                SCREEN_RECORD_FAILED -> {
                    XLog.e(TAG, "ScreenCapture onError")
                    if (screenCapture.mOnScreenCaptureListener != null) {
                        screenCapture.mOnScreenCaptureListener!!.onError(msg.arg1)
                    }
                }
            }
        }

        init {
            weakCapture = WeakReference<ScreenCaptureEngine?>(screenCapture)
        }
    }

    /**
     * Invisible, title-less activity that only shows the system consent dialog and forwards its
     * result to the setup thread.
     */
    class ScreenCaptureAssistantActivity : Activity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Assumes mScreenCapture was set by doScreenSetup before this activity was launched.
            if (mScreenCapture!!.mMediaProjectManager == null) {
                mScreenCapture!!.mMediaProjectManager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            }
            val captureIntent = mScreenCapture!!.mMediaProjectManager!!.createScreenCaptureIntent()
            startActivityForResult(captureIntent, MEDIA_PROJECTION_REQUEST_CODE)
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (mScreenCapture != null) {
                // Results arriving after the engine returned to IDLE are discarded.
                if (mScreenCapture!!.mState.get() != SCREEN_STATE_IDLE) {
                    val sendDataMsg = Message()
                    sendDataMsg.what = MSG_SCREEN_INIT_PROJECTION
                    sendDataMsg.arg1 = requestCode
                    sendDataMsg.arg2 = resultCode
                    // The result Intent cannot travel in Message int args, so it is passed through
                    // this field and read by the handler.
                    mScreenCapture!!.mProjectionIntent = data
                    // Keeps only the most recent result if several are queued.
                    mScreenCapture!!.mScreenSetupHandler!!.removeMessages(MSG_SCREEN_INIT_PROJECTION)
                    mScreenCapture!!.mScreenSetupHandler!!.sendMessage(sendDataMsg)
                }
            }
            // Cleared even when the result was ignored, so the activity never keeps the engine
            // alive after it finishes.
            mScreenCapture = null
            finish()
        }

        companion object {
            var mScreenCapture: ScreenCaptureEngine? = null
        }
    }

    /**
     * Called on the main handler's thread: onStarted after the virtual display is created,
     * onCancelled when consent is denied, and onError with a SCREEN_ERROR_* code.
     */
    interface OnScreenCaptureListener {
        fun onStarted()
        fun onCancelled()
        fun onError(err: Int)
    }
}
