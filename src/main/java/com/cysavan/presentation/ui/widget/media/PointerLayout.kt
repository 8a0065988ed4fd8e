/*
 * Provides a shared pointer overlay. When a finger lifts inside the view, the tap is sent through
 * PointerListener.onPoint as a SyncMarkNotify with coordinates normalised to 0..1, and the same
 * spot is animated locally with myPointer. addPoint does the reverse: it maps a received mark back
 * to pixels and animates it with otherPointer. Each Pointer runs a one-thread scheduler that
 * messages a main-thread Handler every TIME_STEP ms; the handler advances radius and alpha and
 * requests a redraw, and onDraw paints both pointers. Call setPointerListener before any touch or
 * free click, and let layout run before converting coordinates.
 */
package com.cysavan.presentation.ui.widget.media

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.drasarex.hileiaps.R
import com.miriren.common.enginer.LeiaBoxEngine
import com.miriren.common.entity.proto.Sync.CSync.SyncMarkNotify
import com.miriren.common.utils.XLog
import com.cysavan.presentation.ui.widget.HiAlphaImageButton
import com.cysavan.publiclib.entity.media.PenColor

import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class PointerLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private lateinit var myPointer: Pointer
    private lateinit var otherPointer: Pointer
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Set from the screen density in init; pointer radii are in dp and are multiplied by this
     * value when drawn.
     */
    private var dpi = 2f
    private var beCtrlUserId = ""
    /**
     * Passed to onFree as isHost when the free button is pressed.
     */
    private var controllingParty = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_incall_pointer, this)
        myPointer = Pointer()
        otherPointer = Pointer()
        initListener()
        // ViewGroups skip onDraw by default, so without this call the pointer circles would never
        // be painted.
        setWillNotDraw(false)
        setDip(context.resources.displayMetrics.density)
    }

    /**
     * onTouchEvent and onFreeClicked both call this lateinit field, so a listener must be set
     * before the user touches the view or presses the free button.
     */
    private lateinit var pointerListener: PointerListener

    companion object {
        private const val TAG = "PointerLayoutTAG"
        /**
         * LAST_TIME, TIME_STEP and TIME_OUTER are in milliseconds; RADIUS and RADIUS_OUTER are in
         * dp.
         */
        private const val LAST_TIME = 800
        private const val TIME_STEP = 30
        private const val RADIUS = 15
        private const val RADIUS_OUTER = 40
        private const val MAX_ALPHA = 255
        private const val TIME_OUTER = 500
    }

    interface PointerListener {
        fun onFree(isHost: Boolean)
        fun onPoint(mark: SyncMarkNotify)
    }

    /**
     * Converts the normalised mark back to this view's pixels, e.g. posX 0.5 on a 1080 px wide
     * view gives x 540. Before the first layout both sizes are 0, so every mark lands at 0,0.
     */
    fun addPoint(mark: SyncMarkNotify) {
        val x = (mark.posX * viewWidth).toInt()
        val y = (mark.posY * viewHeight).toInt()
        otherPointer.initCircle(x.toFloat(), y.toFloat())
        otherPointer.setColor(mark.colour)
        otherPointer.startDraw()
    }

    fun setControllingParty(controlling: Boolean) {
        controllingParty = controlling
    }

    fun setPointerListener(listener: PointerListener) {
        pointerListener = listener
    }

    /**
     * Caches the size used both to normalise outgoing taps and to scale incoming marks.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        viewWidth = width
        viewHeight = height
    }

    private fun setDip(dip: Float) {
        XLog.d(TAG, "setDip %f", dip)
        dpi = dip
    }

    fun setBeCtrlUserId(userId: String) {
        beCtrlUserId = userId
    }

    private fun initListener() {
        // Each palette button passes a fixed color int, and setColor and setColorBtnSelected match
        // on the same ints to pick the icon.
        findViewById<HiAlphaImageButton>(R.id.btn_choose_red).setOnClickListener {
            onColorChanged(-1353663)
        }
        findViewById<HiAlphaImageButton>(R.id.btn_choose_blue).setOnClickListener {
            onColorChanged(-12078081)

        }
        findViewById<HiAlphaImageButton>(R.id.btn_choose_green).setOnClickListener {
            onColorChanged(-9445747)
        }
        findViewById<HiAlphaImageButton>(R.id.btn_choose_purple).setOnClickListener {
            onColorChanged(-9211938)
        }
        findViewById<HiAlphaImageButton>(R.id.btn_choose_yellow).setOnClickListener {
            onColorChanged(-401846)
        }

        findViewById<HiAlphaImageButton>(R.id.btn_pointer_color).setOnClickListener {
            onColorClick()
        }
        findViewById<HiAlphaImageButton>(R.id.btn_free_pointer).setOnClickListener {
            onFreeClicked()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        myPointer.draw(canvas)
        otherPointer.draw(canvas)
    }

    /**
     * Returning true for every event, including ACTION_DOWN, keeps this view receiving the gesture
     * so that its ACTION_UP arrives.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        val x: Float = event.x
        val y: Float = event.y
        // Normalised so the peer can map the point to its own view size with addPoint, e.g. x 540
        // on a 1080 px view gives 0.5.
        val normX = (x.toDouble() / viewWidth).toFloat()
        val normY = (y.toDouble() / viewHeight).toFloat()
        if (event.action == MotionEvent.ACTION_UP) {
            // A finger lifted outside the view sends nothing and draws nothing.
            if (x < 0 || x > viewWidth || y < 0 || y > viewHeight) {
                return true
            }
            val notify = SyncMarkNotify.newBuilder()
            notify.setPosX(normX)
            notify.setPosY(normY)
            notify.setColour(myPointer.paintColor)

            notify.setBeControlUserId(beCtrlUserId)
            notify.setControlUserId(LeiaBoxEngine.getInstance().accountManager().userInfo.userID)
            pointerListener.onPoint(notify.build())

            // The local echo uses the raw pixel position, not the normalised values.
            myPointer.initCircle(x, y)
            myPointer.startDraw()
            performClick()
        }
        return true
    }

    fun setColorIndex(index: Int) {
        val color = PenColor.getColorByIndex(index)
        setColor(color)
    }

    private fun setColor(color: Int) {
        mCurColor = color
        // A PenColor value matching none of the five ints still tints the pointer but leaves the
        // color button's icon unchanged.
        when (color) {
            -1353663 -> {
                findViewById<HiAlphaImageButton>(R.id.btn_pointer_color).setBackgroundResource(R.drawable.icon_colouring_red)
            }
            -12078081 -> {
                findViewById<HiAlphaImageButton>(R.id.btn_pointer_color).setBackgroundResource(R.drawable.icon_colouring_blue)
            }
            -9211938 -> {
                findViewById<HiAlphaImageButton>(R.id.btn_pointer_color).setBackgroundResource(R.drawable.icon_colouring_purple)
            }
            -9445747 -> {
                findViewById<HiAlphaImageButton>(R.id.btn_pointer_color).setBackgroundResource(R.drawable.icon_colouring_green)
            }
            -401846 -> {
                findViewById<HiAlphaImageButton>(R.id.btn_pointer_color).setBackgroundResource(R.drawable.icon_colouring_yellow)
            }
        }
        myPointer.setColor(color)
        // Paint.setColor also replaces alpha, so this hides the outer ring until the next
        // animation tick sets its alpha again.
        myPointer.outerPaint.alpha = 0
    }

    private fun setColorBtnSelected() {
        when (myPointer.paintColor) {
            -1353663 -> {
                findViewById<HiAlphaImageButton>(R.id.btn_pointer_color).setBackgroundResource(R.drawable.icon_colouring_red)
            }
            -12078081 -> {
                findViewById<HiAlphaImageButton>(R.id.btn_pointer_color).setBackgroundResource(R.drawable.icon_colouring_blue)
            }
            -9211938 -> {
                findViewById<HiAlphaImageButton>(R.id.btn_pointer_color).setBackgroundResource(R.drawable.icon_colouring_purple)
            }
            -9445747 -> {
                findViewById<HiAlphaImageButton>(R.id.btn_pointer_color).setBackgroundResource(R.drawable.icon_colouring_green)
            }
            -401846 -> {
                findViewById<HiAlphaImageButton>(R.id.btn_pointer_color).setBackgroundResource(R.drawable.icon_colouring_yellow)
            }
        }
    }

    private fun onColorClick() {
        // Toggles between VISIBLE and INVISIBLE; a palette hidden with GONE by onColorChanged
        // counts as not visible, so it is shown.
        findViewById<ConstraintLayout>(R.id.rl_color).visibility =
            if (findViewById<ConstraintLayout>(R.id.rl_color)!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
        setColorBtnSelected()
    }

    private fun onFreeClicked() {
        pointerListener.onFree(controllingParty)

        findViewById<ConstraintLayout>(R.id.rl_color).visibility = View.INVISIBLE
        setColorBtnSelected()
    }

    private var mCurColor =
        -1353663

    private fun onColorChanged(color: Int) {
        findViewById<ConstraintLayout>(R.id.rl_color).visibility = View.GONE
        setColor(color)
    }

    /**
     * Represents one animated marker. initCircle resets position and timing, startDraw drives the
     * ticks, and draw paints an outer ring and an inner dot around the same centre.
     */
    inner class Pointer {
        private var x = 0
        private var y = 0
        private var outerRadius = 0
        private var innerRadius = 0
        private var innerAlpha = 0
        private var outerAlpha = 127
        private var mBrushSize = 1
        private lateinit var innerPaint: Paint
        lateinit var outerPaint: Paint
        var paintColor = -12078081
        /**
         * Elapsed animation time in ms, advanced by TIME_STEP on each tick; the scheduler stops
         * once it reaches LAST_TIME.
         */
        private var timeNow = 0
        /**
         * Non-null while an animation runs; startDraw checks it so that only one scheduler runs
         * per pointer.
         */
        private var scheduledExecutorService: ScheduledThreadPoolExecutor? = null

        init {
            initPaint()
        }

        /**
         * Both circles restart at RADIUS, with the inner dot invisible and the ring at half alpha
         * (255 / 2 = 127).
         */
        fun initCircle(x: Float, y: Float) {
            this.x = x.toInt()
            this.y = y.toInt()
            outerRadius = RADIUS
            innerRadius = RADIUS
            outerAlpha = 255 / 2
            innerAlpha = 0
            timeNow = 0
            mBrushSize = (innerRadius / 4.0).toInt()
        }

        private fun initPaint() {
            outerPaint = Paint()
            outerPaint.isAntiAlias = true
            outerPaint.style = Paint.Style.FILL
            outerPaint.alpha = 1
            outerPaint.color = paintColor
            innerPaint = Paint()
            innerPaint.isAntiAlias = true
            innerPaint.style = Paint.Style.FILL
            innerPaint.alpha = 1
            innerPaint.color = paintColor
        }

        fun setColor(color: Int) {
            paintColor = color
            outerPaint.color = color
            innerPaint.color = color
        }

        /**
         * Runs on the main thread through the handler. timeNow is advanced first, so the first
         * tick already counts as 30 ms.
         */
        internal fun flushState() {
            timeNow += TIME_STEP
            flushInnerCircle()
            flushOuterCircle()
        }


        //内圈，闪现 及 消失渐变
        private fun flushInnerCircle() {
            // The step is (30 * 255 / 400.0).toInt() = 19. Ticks at 30..390 ms raise alpha to 13 *
            // 19 = 247; later ticks lower it, and the clamp stops it at 0.
            if (timeNow > LAST_TIME - 400) {
                innerAlpha -= (TIME_STEP * 255 / 400.0).toInt()
            } else {
                innerAlpha += (TIME_STEP * 255 / 400.0).toInt()
            }
            if (innerAlpha < 0) {
                innerAlpha = 0
            }
            innerPaint.alpha = innerAlpha
        }

        // Outer ring: grows slowly while fading out
        private fun flushOuterCircle() {
            // The step is (25 / 500.0 * 30).toInt(), so 1.5 is truncated to 1 dp per tick; about
            // 27 ticks take the ring from 15 to roughly 42.
            outerRadius += ((RADIUS_OUTER - RADIUS) / TIME_OUTER.toDouble() * TIME_STEP).toInt()
            val r = outerRadius
            // The step is (30 * 255 / 1000.0).toInt() = 7, so starting from 127 the ring reaches 0
            // after 19 ticks, about 570 ms.
            outerAlpha -= (TIME_STEP * (MAX_ALPHA / (TIME_OUTER * 2.0))).toInt()
            if (outerAlpha < 0) {
                outerAlpha = 0
            }
            mBrushSize = (r / 4 * dpi).toInt()
            outerPaint.alpha = outerAlpha
        }

        @SuppressLint("HandlerLeak")
        private val handler: Handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == 0) {
                    flushState()
                    postInvalidate() //刷新主线程跟新ui
                }
            }
        }

        fun startDraw() {
            // A call during a running animation returns here. The earlier initCircle has already
            // reset timeNow to 0, so the running scheduler animates the new spot.
            if (scheduledExecutorService != null) {
                return
            }
            scheduledExecutorService = ScheduledThreadPoolExecutor(1)
            scheduledExecutorService!!.scheduleAtFixedRate(
                {
                    // Reads timeNow on the scheduler thread while the handler advances it on the
                    // main thread, so the tick count only approximates LAST_TIME / TIME_STEP.
                    if (timeNow < LAST_TIME) {
                        handler.sendEmptyMessage(0)
                    } else {
                        if (scheduledExecutorService != null) {
                            // The task shuts down its own executor; clearing the field lets the
                            // next startDraw create a fresh scheduler.
                            scheduledExecutorService!!.shutdownNow()
                            scheduledExecutorService = null
                        }
                        clear()
                    }
                },
                0,
                TIME_STEP.toLong(),
                TimeUnit.MILLISECONDS
            )
        }

        /**
         * Zero radii make draw paint nothing from the next redraw onward.
         */
        fun clear() {
            outerRadius = 0
            innerRadius = 0
        }

        /**
         * Radii are scaled by dpi to pixels; the ring is drawn first, so the inner dot sits on top
         * of it.
         */
        fun draw(canvas: Canvas) {
            canvas.drawCircle(
                x.toFloat(),
                y.toFloat(),
                outerRadius * dpi,
                outerPaint
            )
            canvas.drawCircle(x.toFloat(), y.toFloat(), innerRadius * dpi, innerPaint)
        }
    }
}
