package com.cysavan.hileiaps.floatview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.cysavan.hileiaps.floatview.enums.ShowPattern
import com.cysavan.hileiaps.floatview.enums.SidePattern

/**
 * Float windows over other apps (the in-call video window), one per tag: built with with(context)...show(),
 * shown and dismissed by tag. A draggable window follows the finger and, with SidePattern.RESULT_SIDE, goes
 * to the nearer side when let go.
 */
class CysavanFloat private constructor(private val context: Context) {
    private var showPattern = ShowPattern.FOREGROUND
    private var sidePattern = SidePattern.DEFAULT
    private var mirrorX = false
    private var dragEnable = true
    private var x = 0
    private var y = 0
    private var layout: View? = null
    private var layoutId = 0
    private var invokeView: ((View) -> Unit)? = null
    private var tag: String? = null

    fun setShowPattern(pattern: ShowPattern) = apply { showPattern = pattern }
    fun setSidePattern(pattern: SidePattern) = apply { sidePattern = pattern }
    fun setMirrorX(mirror: Boolean) = apply { mirrorX = mirror }
    fun setDragEnable(enable: Boolean) = apply { dragEnable = enable }
    fun setLocation(x: Int, y: Int) = apply { this.x = x; this.y = y }
    fun setTag(tag: String?) = apply { this.tag = tag }
    fun setLayout(view: View, invoke: ((View) -> Unit)? = null) = apply { layout = view; invokeView = invoke }
    fun setLayout(layoutId: Int, invoke: ((View) -> Unit)? = null) = apply { this.layoutId = layoutId; invokeView = invoke }

    @SuppressLint("ClickableViewAccessibility")
    fun show() {
        val key = tag ?: DEFAULT_TAG
        dismiss(key)
        val view = layout ?: LayoutInflater.from(context).inflate(layoutId, null)
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val params = WindowManager.LayoutParams().apply {
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
            format = PixelFormat.RGBA_8888
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = (if (mirrorX) Gravity.END else Gravity.START) or Gravity.TOP
            x = this@CysavanFloat.x
            y = this@CysavanFloat.y
        }
        val window = FloatWindow(view, wm, params, sidePattern)
        if (dragEnable) view.setOnTouchListener(window)
        wm.addView(view, params)
        windows[key] = window
        invokeView?.invoke(view)
    }

    private class FloatWindow(
        val view: View, val wm: WindowManager, val params: WindowManager.LayoutParams, val side: SidePattern
    ) : View.OnTouchListener {
        private var lastX = 0f
        private var lastY = 0f
        private var moved = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val sign = if (params.gravity and Gravity.END == Gravity.END) -1 else 1
            when (event.action) {
                MotionEvent.ACTION_DOWN -> { lastX = event.rawX; lastY = event.rawY; moved = false }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - lastX
                    val dy = event.rawY - lastY
                    if (moved || Math.abs(dx) + Math.abs(dy) > 8) {
                        moved = true
                        params.x += sign * dx.toInt()
                        params.y += dy.toInt()
                        lastX = event.rawX; lastY = event.rawY
                        wm.updateViewLayout(view, params)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (moved) toSide()
                    return moved
                }
            }
            return false
        }

        fun toSide() {
            if (side != SidePattern.RESULT_SIDE) return
            val screen = view.resources.displayMetrics.widthPixels
            val width = view.width
            val fromStart = params.x + width / 2
            params.x = if (fromStart < screen / 2) 0 else screen - width
            if (view.isAttachedToWindow) wm.updateViewLayout(view, params)
        }
    }

    companion object {
        private const val DEFAULT_TAG = "default"
        private val windows = HashMap<String, FloatWindow>()

        @JvmStatic
        fun with(context: Context) = CysavanFloat(context)

        @JvmStatic
        fun isShow(tag: String?): Boolean = windows[tag ?: DEFAULT_TAG]?.view?.isAttachedToWindow == true

        @JvmStatic
        fun dismiss(tag: String?) {
            windows.remove(tag ?: DEFAULT_TAG)?.let { if (it.view.isAttachedToWindow) it.wm.removeView(it.view) }
        }

        /** Puts the window on its side again (after the screen turned). */
        @JvmStatic
        fun updateGravity(tag: String?) {
            windows[tag ?: DEFAULT_TAG]?.toSide()
        }
    }
}
