/*
 * Provides a freehand drawing board for a call: the user's touch strokes are smoothed into a Path,
 * rendered into an off-screen bitmap, and sent out through GraffitiEventListener as a
 * DrawDataWebNotify of size-relative points, while strokes received from others are rebuilt from
 * those points into the same bitmap. onTouchEvent and drawOnePath both feed refreshDrawBitmap,
 * which lazily creates the bitmap from the viewWidth and viewHeight stored by onLayout. onDraw
 * only copies that bitmap to the screen, adding a border in mode 1. clearData drops the bitmap and
 * paths so that onRemoveAll, onRevoke and onRecover can repaint from scratch. The remaining code
 * drives the colour and size pickers and toolbar buttons, whose choices set the paint for the next
 * stroke.
 */
package com.cysavan.presentation.ui.widget.media

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import com.drasarex.hileiaps.R
import com.miriren.common.enginer.LeiaBoxEngine
import com.miriren.common.entity.proto.Sync
import com.miriren.common.utils.XLog
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.presentation.service.CallingDataManager
import com.cysavan.presentation.ui.widget.HiAlphaImageButton
import com.cysavan.publiclib.entity.media.PenColor
import com.cysavan.publiclib.utils.CoordinateUtils
import com.cysavan.publiclib.utils.DeviceUtil
import com.cysavan.publiclib.utils.ScreenUtils

/**
 * 画板;
 * 设计，只负责画板;
 */
class GraffitiLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    companion object {
        private const val TAG = "GraffitiLayout"
        /**
         * Brush sizes are in dp: they are multiplied by dpi before use as a stroke width, so 2 at
         * density 3.0 draws 6 px wide.
         */
        private const val DEFAULT_BRUSH_SIZE = 2
        /**
         * Minimum finger travel in dp before a move adds a segment; at density 3.0 a move must
         * exceed 15 px.
         */
        private const val MIN_DISTANCE = 5f
        const val EXIT_SAVE_FILENAME = "last_exit_save_filename.jpg"
    }

    /**
     * lateinit, so any toolbar button or a finished stroke before setEventListener is called
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var eventListener: GraffitiEventListener
    private var mContext = context;
    /**
     * Same value as the red button and the red case in setColor, so the board starts on the red
     * pen.
     */
    private var mCurColor: Int = -1353663
    private var mBrushSize: Int = DEFAULT_BRUSH_SIZE
    private lateinit var mPaint: Paint

    /**
     * 边框画笔
     */
    private lateinit var mBorderPaint: Paint

    /**
     * 其他用户画笔
     */
    private lateinit var otherPaint: Paint
    /**
     * The local stroke in progress; it is reset after each ACTION_UP, so it only ever holds the
     * current stroke.
     */
    private var mPath: Path? = null
    /**
     * The last stroke rebuilt by drawOnePath; refreshDrawBitmap draws it again on every call until
     * clearData nulls it.
     */
    private var otherPath: Path? = null
    /**
     * Last accepted touch point, used both as the control point of the next quadTo and as the
     * origin for the MIN_DISTANCE check.
     */
    private var ox = 0f
    private var oy = 0f
    private var dpi = 0f
    /**
     * 1 draws the frame border in onDraw and 2 shows the transfer-image button; other values do
     * neither.
     */
    private var mCurMode: Int = 1
    /**
     * One builder reused for every local stroke: points are appended during the move and it is
     * cleared after ACTION_UP or ACTION_CANCEL.
     */
    private val drawNotify: Sync.CSync.DrawDataWebNotify.Builder
    /**
     * Sequence number sent with each finished local stroke, raised by one after every ACTION_UP.
     */
    private var myDrawNum = 0
    private var controllingParty = false
    fun setControllingParty(isControlling: Boolean) {
        controllingParty = isControlling
    }

    private var mCanvas: Canvas? = null
    private var mDrawBitmap: Bitmap? = null

    fun setCurrentMode(mode: Int) {
        this.mCurMode = mode;
    }

    /**
     * Reads controllingParty and mCurMode, so setControllingParty and setCurrentMode must be
     * called before this for the buttons to match.
     */
    fun initLayoutConfig() {
        val btnSwitchScene = findViewById<HiAlphaImageButton>(R.id.btn_switch_scene)
        btnSwitchScene.visibility = if (controllingParty) View.VISIBLE else View.GONE
        val tvTransferImage = findViewById<HiAlphaImageButton>(R.id.btn_transfer_image)
        tvTransferImage.visibility = if (mCurMode == 2) View.VISIBLE else View.GONE
        refreshBoard()
        DebugUtils.logI("Draw initLayoutConfig", 1)
    }

    init {
        mContext = context
        mCurColor = -1353663
        mBrushSize = DEFAULT_BRUSH_SIZE
        mCurMode = 1
        LayoutInflater.from(context).inflate(R.layout.view_incall_graffiti, this)
        dpi = context.resources.displayMetrics.density
        val iB = findViewById<HiAlphaImageButton>(R.id.btn_save_roiview)
        // The save button is shown only when the external config allows it.
        iB.visibility = if(MiriRenPS.externalConfig.showImageButton) View.VISIBLE else View.GONE
        initData()
        initListener()
        // Assigned in init because the val has no initializer; it is first used by touch events,
        // which cannot arrive before construction ends.
        drawNotify = Sync.CSync.DrawDataWebNotify.newBuilder()

    }

    fun setEventListener(listener: GraffitiEventListener) {
        eventListener = listener;
    }

    /**
     * Entry point for a single stroke from another participant: it is added on top of the existing
     * bitmap without clearing it.
     */
    fun onOnePath(notify: Sync.CSync.DrawDataWebNotify) {
        drawOnePath(notify)
        this.postInvalidate()
    }

    fun onRemoveAll() {
        clearData()
        this.postInvalidate()
    }

    /**
     * Treats the notify as the full current drawing: the board is wiped and every stroke in the
     * list is replayed in order, so a revoked stroke disappears because it is no longer listed.
     */
    fun onRevoke(notify: Sync.CSync.DrawDataArrayNotify) {
        XLog.i(TAG, "onRefresh %d", notify.drawDatasCount)
        clearData()
        if (notify.drawDatasList.isNotEmpty()) {
            notify.drawDatasList?.forEach { data -> drawOnePath(data) }
        }
        this.postInvalidate()
    }

    /**
     * Replays cached notifies in arrival order, for example an array of two strokes followed by
     * one single stroke gives three strokes; each array entry wipes what came before it. The cache
     * is emptied afterwards so a second call does not draw the same strokes again.
     */
    fun onRecover(){
        DebugUtils.logI("refreshDrawBitmap onRecover:${CallingDataManager.instance.drawDataArray.size}", 1)
        //将缓存的数据回显
        if(CallingDataManager.instance.drawDataArray.isNotEmpty()){
            clearData()
            CallingDataManager.instance.drawDataArray.forEach {
                if(it is Sync.CSync.DrawDataArrayNotify) {
                    clearData()
                    if (it.drawDatasList.isNotEmpty()) {
                        it.drawDatasList?.forEach { data -> drawOnePath(data) }
                    }
                }else if(it is Sync.CSync.DrawDataWebNotify){
                    drawOnePath(it)
                }
            }
        }
        this.postInvalidate()
        CallingDataManager.instance.drawDataArray.clear()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        DebugUtils.logI("refreshDrawBitmap: onLayout $width,$height", 1)
        // refreshDrawBitmap sizes the bitmap from these fields, and drawn points are divided or
        // multiplied by them, so strokes keep the same relative place on boards of different
        // sizes.
        viewWidth = width
        viewHeight = height
    }


    /**
     * The two stroke paints share settings but are separate so that a remote stroke's colour and
     * width never change the local pen.
     */
    private fun initData() {
        mPaint = Paint(Paint.DITHER_FLAG)
        mPaint.isAntiAlias = true
        mPaint.isDither = true
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeJoin = Paint.Join.ROUND
        mPaint.strokeCap = Paint.Cap.ROUND

        otherPaint = Paint(Paint.DITHER_FLAG)
        otherPaint.isAntiAlias = true
        otherPaint.isDither = true
        otherPaint.style = Paint.Style.STROKE
        otherPaint.strokeJoin = Paint.Join.ROUND
        otherPaint.strokeCap = Paint.Cap.ROUND


        mBorderPaint = Paint(Paint.DITHER_FLAG)
        mBorderPaint.color = ActivityCompat.getColor(mContext, R.color.color_freeze_border)
        mBorderPaint.strokeWidth = context.resources.getDimension(R.dimen.freeze_border_size)
        mBorderPaint.isAntiAlias = true

    }

    private fun initListener() {
        //颜色
        findViewById<HiAlphaImageButton>(R.id.btn_freeze_color).setOnClickListener {
            if (findViewById<ConstraintLayout>(R.id.rl_color).visibility == View.VISIBLE) {
                findViewById<ConstraintLayout>(R.id.rl_color).visibility = View.GONE
            } else {
                findViewById<ConstraintLayout>(R.id.rl_color).visibility = View.VISIBLE
            }
        }
        findViewById<HiAlphaImageButton>(R.id.btn_choose_red).setOnClickListener {
            onColorChanged(-1353663)
        }
        findViewById<HiAlphaImageButton>(R.id.btn_choose_blue).setOnClickListener {
            onColorChanged(-12078081)
        }
        findViewById<HiAlphaImageButton>(R.id.btn_choose_green).setOnClickListener {
            onColorChanged(-9445747)
        }
        findViewById<HiAlphaImageButton>(R.id.btn_choose_yellow).setOnClickListener {
            onColorChanged(-401846)
        }
        findViewById<HiAlphaImageButton>(R.id.btn_choose_purple).setOnClickListener {
            onColorChanged(-9211938)
        }
        //粗细
        findViewById<HiAlphaImageButton>(R.id.btn_freeze_size).setOnClickListener {
            setChooseMode(ChooseMode.Size)
        }
        findViewById<HiAlphaImageButton>(R.id.btn_choose_size1).setOnClickListener {
            onSizeChanged(2)
        }
        findViewById<HiAlphaImageButton>(R.id.btn_choose_size2).setOnClickListener {
            onSizeChanged(6)
        }
        findViewById<HiAlphaImageButton>(R.id.btn_choose_size3).setOnClickListener {
            onSizeChanged(10)
        }
        findViewById<HiAlphaImageButton>(R.id.btn_choose_size4).setOnClickListener {
            onSizeChanged(20)
        }

        findViewById<HiAlphaImageButton>(R.id.btn_remove).setOnClickListener {
            eventListener.onErase()
        }
        findViewById<HiAlphaImageButton>(R.id.btn_delete).setOnClickListener {
            // Only the in-memory paths are reset here; the bitmap is not touched, and the
            // listener's onClear decides what happens to the shared drawing.
            mPath?.reset()
            otherPath?.reset()
            eventListener.onClear()
        }

        findViewById<HiAlphaImageButton>(R.id.btn_free_graffiti).setOnClickListener {
            // Passes the real controllingParty flag, whereas the switch-scene button below always
            // passes false.
            eventListener.onFree(mCurMode, controllingParty)
        }

        findViewById<HiAlphaImageButton>(R.id.btn_transfer_image).setOnClickListener {
            eventListener.onTransferImage()
        }

        findViewById<HiAlphaImageButton>(R.id.btn_save_roiview).setOnClickListener {
            // Both dialog buttons switch the status bar back on via DeviceUtil; only OK asks the
            // listener to capture the view.
            AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.save_graffiti_content_hint))
                .setPositiveButton(android.R.string.ok) { d, v ->
                    eventListener.onCaptureCurrentView()
                    DeviceUtil.switchStatusBar(mContext as Activity, true)
                }.setNegativeButton(android.R.string.cancel) { d, v ->
                    DeviceUtil.switchStatusBar(mContext as Activity, true)
                }.show()
        }
        findViewById<HiAlphaImageButton>(R.id.btn_switch_scene).setOnClickListener {
            eventListener.onFree(mCurMode, false)
        }
    }

    /**
     * Toggles the chosen panel and closes the other one if it is open, so at most one picker is
     * shown after the call.
     */
    private fun setChooseMode(mode: ChooseMode) {
        when (mode) {
            ChooseMode.Color -> {
                onColorClick()
                if (findViewById<ConstraintLayout>(R.id.rl_brush_size).visibility == View.VISIBLE) {
                    onSizeClick()
                }
            }

            ChooseMode.Size -> {
                onSizeClick()
                if (findViewById<ConstraintLayout>(R.id.rl_color).visibility == View.VISIBLE) {
                    onColorClick()
                }
            }
        }
    }

    /**
     * Flips the size panel between VISIBLE and INVISIBLE, then picks the button background from
     * the new state and re-highlights the current size.
     */
    private fun onSizeClick() {
        findViewById<ConstraintLayout>(R.id.rl_brush_size).visibility =
            if (findViewById<ConstraintLayout>(R.id.rl_brush_size).visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE

        findViewById<HiAlphaImageButton>(R.id.btn_freeze_size).setBackgroundResource(if (findViewById<ConstraintLayout>(R.id.rl_brush_size).visibility == View.VISIBLE) R.drawable.icon_adjust_paint_size_selected else R.drawable.icon_adjust_paint_size_default)
        setSizeSelected(mBrushSize)
    }

    /**
     * Resets all four size buttons to their plain image, then highlights only the one matching
     * size; a size other than 2, 6, 10 or 20 leaves none highlighted.
     */
    private fun setSizeSelected(size: Int) {
        findViewById<HiAlphaImageButton>(R.id.btn_choose_size1).setImageResource(R.drawable.size_1)
        findViewById<HiAlphaImageButton>(R.id.btn_choose_size2).setImageResource(R.drawable.size_2)
        findViewById<HiAlphaImageButton>(R.id.btn_choose_size3).setImageResource(R.drawable.size_3)
        findViewById<HiAlphaImageButton>(R.id.btn_choose_size4).setImageResource(R.drawable.size_4)
        when (size) {
            2 -> {
                findViewById<HiAlphaImageButton>(R.id.btn_choose_size1).setImageResource(R.drawable.size_1_selected)
            }

            6 -> {
                findViewById<HiAlphaImageButton>(R.id.btn_choose_size2).setImageResource(R.drawable.size_2_selected)
            }

            10 -> {
                findViewById<HiAlphaImageButton>(R.id.btn_choose_size3).setImageResource(R.drawable.size_3_selected)
            }

            20 -> {
                findViewById<HiAlphaImageButton>(R.id.btn_choose_size4).setImageResource(R.drawable.size_4_selected)
            }
        }


    }


    /**
     * Called from a size button while the panel is open, so onSizeClick here closes the panel
     * before the highlight is refreshed.
     */
    private fun onSizeChanged(size: Int) {
        mBrushSize = size
        onSizeClick()
        setSizeSelected(mBrushSize)
    }

    private fun onColorClick() {
        findViewById<ConstraintLayout>(R.id.rl_color).visibility =
            if (findViewById<ConstraintLayout>(R.id.rl_color).visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
        setColorBtnSelected()

    }

    /**
     * Lets callers choose the pen by index; setColor only updates the button icon when the
     * resolved colour is one of the five listed values.
     */
    fun setColorIndex(index: Int) {
        setColor(PenColor.getColorByIndex(index))
    }

    /**
     * Stores the colour for the next stroke and shows the matching icon on the colour button; an
     * unlisted colour is still stored but the icon stays as it was.
     */
    private fun setColor(color: Int) {
        mCurColor = color
        when (mCurColor) {
            -1353663 -> findViewById<HiAlphaImageButton>(R.id.btn_freeze_color).setBackgroundResource(
                R.drawable.icon_colouring_red
            )

            -401846 -> findViewById<HiAlphaImageButton>(R.id.btn_freeze_color).setBackgroundResource(
                R.drawable.icon_colouring_yellow
            )

            -12078081 -> findViewById<HiAlphaImageButton>(R.id.btn_freeze_color).setBackgroundResource(
                R.drawable.icon_colouring_blue
            )

            -9445747 -> findViewById<HiAlphaImageButton>(R.id.btn_freeze_color).setBackgroundResource(
                R.drawable.icon_colouring_green
            )

            -9211938 -> findViewById<HiAlphaImageButton>(R.id.btn_freeze_color).setBackgroundResource(
                R.drawable.icon_colouring_purple
            )

        }
    }

    private fun setColorBtnSelected() {
        when (mCurColor) {
            -1353663 -> findViewById<HiAlphaImageButton>(R.id.btn_freeze_color).setBackgroundResource(
                R.drawable.icon_colouring_red
            )

            -401846 -> findViewById<HiAlphaImageButton>(R.id.btn_freeze_color).setBackgroundResource(
                R.drawable.icon_colouring_yellow
            )

            -12078081 -> findViewById<HiAlphaImageButton>(R.id.btn_freeze_color).setBackgroundResource(
                R.drawable.icon_colouring_blue
            )

            -9445747 -> findViewById<HiAlphaImageButton>(R.id.btn_freeze_color).setBackgroundResource(
                R.drawable.icon_colouring_green
            )

            -9211938 -> findViewById<HiAlphaImageButton>(R.id.btn_freeze_color).setBackgroundResource(
                R.drawable.icon_colouring_purple
            )

        }
    }


    /**
     * Closes the colour panel and applies the chosen colour; the new colour is read at the next
     * ACTION_DOWN, so a stroke in progress keeps its colour.
     */
    private fun onColorChanged(purple: Int) {
        findViewById<ConstraintLayout>(R.id.rl_color).visibility = View.GONE
        setColor(purple)

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            // Paint colour and width are fixed here, so a pen change during a stroke only affects
            // later strokes.
            MotionEvent.ACTION_DOWN -> {
                ox = x
                oy = y
                mPaint.color = mCurColor
                mPaint.strokeWidth = (mBrushSize * dpi).toFloat()
                if (mPath == null) mPath = Path()
                mPath!!.moveTo(ox, oy)
            }

            // Drops the partial stroke and its collected points without sending anything to the
            // listener.
            MotionEvent.ACTION_CANCEL -> {
                drawNotify.clear()
                mPath?.reset()
                ox = 0f
                oy = 0f
                return false
            }

            // The stroke has already been drawn into the bitmap during the move; here only the
            // collected points plus sender id, number, colour and the dp width (not the pixel
            // width) are sent, and the builder is cleared for the next stroke.
            MotionEvent.ACTION_UP -> {
                drawNotify.controlUserId = LeiaBoxEngine.getInstance().callManager().selfUserId
                drawNotify.number = myDrawNum
                drawNotify.colour = mCurColor
                drawNotify.width = mBrushSize.toFloat()
                eventListener.onePath(drawNotify.build())
                drawNotify.clear()
                mPath?.reset()
                ox = 0f
                oy = 0f
                myDrawNum++
                performClick()
            }

            else -> {
                // Every non-MOVE action that reaches here passes the check regardless of distance;
                // MOVE events closer than MIN_DISTANCE * dpi are skipped without updating ox and
                // oy, so small moves add up until they exceed it.
                val distance = CoordinateUtils.MathUtil.getDistance(
                    x.toDouble(), y.toDouble(), ox.toDouble(), oy.toDouble()
                )
                if (distance > MIN_DISTANCE * dpi || event.action != MotionEvent.ACTION_MOVE) {
                    // Smooths the line by using the previous point as the control point and ending
                    // at the midpoint: from (100,100) to (140,120) the curve ends at (120,110).
                    // drawOnePath uses the same rule, so remote copies look alike.
                    mPath?.quadTo(ox, oy, (x + ox) / 2, (y + oy) / 2)
                    refreshDrawBitmap()
                    this.postInvalidate()
                    ox = x
                    oy = y
                    // Points are stored as fractions of the view size: x 540 on a 1080-wide board
                    // is sent as 0.5.
                    drawNotify.addPosX(x / viewWidth.toFloat())
                    drawNotify.addPosY(y / viewHeight.toFloat())
                } else return true
            }
        }
        return true
    }


    /**
     * Only copies the off-screen bitmap, so anything not drawn through refreshDrawBitmap is not
     * shown; before the first stroke only the mode 1 border appears.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mDrawBitmap != null) {
            DebugUtils.logI("onDraw", 1)
            canvas.drawBitmap(mDrawBitmap!!, 0f, 0f, null)
        }
        if (mCurMode == 1) {
            drawFreezeBorder(canvas)
        }
    }

    /**
     * Rebuilds a stroke by scaling each fraction back by this board's size and applying the same
     * midpoint quadTo as onTouchEvent. If the X and Y counts differ or are zero the path stays
     * empty, yet refreshDrawBitmap still runs. The dp width is scaled by this device's density.
     */
    private fun drawOnePath(notify: Sync.CSync.DrawDataWebNotify) {
        otherPaint.color = notify.colour
        otherPaint.strokeWidth = (notify.width * dpi).toFloat()
        otherPath = Path()
        if (notify.posXCount == notify.posYCount && notify.posXCount > 0) {
            for (i in 0 until notify.posXCount) {
                val x = notify.getPosX(i) * viewWidth
                val y = notify.getPosY(i) * viewHeight
                if (i == 0) {
                    otherPath?.moveTo(x, y)
                } else {
                    val preX = notify.getPosX(i - 1) * viewWidth
                    val preY = notify.getPosY(i - 1) * viewHeight
                    otherPath?.quadTo(preX, preY, (x + preX) / 2, (y + preY) / 2)
                }
            }
        }
        refreshDrawBitmap()
    }

    private var viewHeight: Int = 0
    private var viewWidth: Int = 0
    /**
     * Lazily creates the bitmap, then draws onto it whichever local and remote paths are currently
     * held; both are drawn again each time, over their earlier pixels.
     */
    private fun refreshDrawBitmap() {
        // Before the first layout the size is zero, so the view is laid out to a 16:9 box from the
        // first two screen size values: 1920x1080 gives w = 1080 * 16 / 9 = 1920 and h = 1080,
        // while 1080x1920 also gives 1920x1080.
        if(viewWidth == 0 || viewHeight == 0){
            val screenSize = ScreenUtils.getScreenSize(mContext)
            val w: Int
            val h: Int
            if (screenSize[0] > screenSize[1]) {
                w = screenSize[1] * 16 / 9
                h = screenSize[1]
            } else {
                w = screenSize[0] * 16 / 9
                h = screenSize[0]
            }
            this.layout(0, 0, w, h)
            DebugUtils.logI("refreshDrawBitmap layout:$w,$h", 1)
        }

        // The bitmap keeps the size it was created with; only clearData makes the next call build
        // a new one.
        if (mDrawBitmap == null) {
            mDrawBitmap = Bitmap.createBitmap(
                viewWidth, viewHeight, Bitmap.Config.ARGB_8888
            )
            mCanvas = Canvas(mDrawBitmap!!)
        }

        if (mPath != null) {
            mCanvas?.drawPath(mPath!!, mPaint)
        }


        if (otherPath != null) {
            mCanvas?.drawPath(otherPath!!, otherPaint)
        }

    }

    /**
     * Frees the bitmap and drops both paths so the next refreshDrawBitmap starts from a blank
     * bitmap; callers must then call postInvalidate to repaint.
     */
    fun clearData() {
        mCanvas = null
        if (mDrawBitmap != null) {
            if (!mDrawBitmap!!.isRecycled) {
                mDrawBitmap!!.recycle()
                mDrawBitmap = null
            }
        }
        mPath = null
        otherPath = null

    }

    private enum class ChooseMode {
        Color,
        Size
    }

    private fun refreshBoard() {
        setBackgroundResource(android.R.color.transparent)
    }

    /**
     * Hides both pickers as well as both toolbars; showToolbar restores only the toolbars, so the
     * pickers stay closed.
     */
    fun hideToolbar(){
        DebugUtils.logI("Draw hideToolbar", 1)
        findViewById<ConstraintLayout>(R.id.cl_right_toolbar).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.rl_brush_size).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.rl_color).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_left_toolbar).visibility = View.GONE
    }

    fun showToolbar(){
        DebugUtils.logI("Draw showToolbar", 1)
        findViewById<ConstraintLayout>(R.id.cl_right_toolbar).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_left_toolbar).visibility = View.VISIBLE
    }

    /**
     * Outgoing user actions; only onePath carries stroke data, while shared changes come back in
     * through onOnePath, onRemoveAll, onRevoke and onRecover.
     */
    interface GraffitiEventListener {
        fun onePath(notify: Sync.CSync.DrawDataWebNotify)
        fun onClear()
        fun onErase()
        fun onFree(mode: Int, isHost: Boolean)
        fun onCaptureCurrentView()
        fun onTransferImage()
    }

    /**
     * Draws a frame along the four edges of the current viewWidth and viewHeight with
     * mBorderPaint's width; onDraw calls it only in mode 1.
     */
    private fun drawFreezeBorder(canvas: Canvas) {
        // 画一条线，从左上角到右上角
        canvas.drawLine(
            0f, 0f,
            viewWidth.toFloat(), 0f,
            mBorderPaint
        )
        // 画一条线，从左上角到左下角
        canvas.drawLine(
            0f, 0f,
            0f, viewHeight.toFloat(),
            mBorderPaint
        )
        // 画一条线，从左下角到右下角
        canvas.drawLine(
            0f, viewHeight.toFloat(),
            viewWidth.toFloat(), viewHeight.toFloat(),
            mBorderPaint
        )

        // 画一条线，从右上角到右下角
        canvas.drawLine(
            viewWidth.toFloat(), 0f,
            viewWidth.toFloat(), viewHeight.toFloat(),
            mBorderPaint
        )

    }

}
