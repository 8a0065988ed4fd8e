/*
 * Root view of a floating window. It tells layoutListener about its first layout, passes every
 * touch event it sees to touchListener, and takes the whole gesture from its children when
 * config.isDrag is set. It also closes the keyboard on Back when the window has an input field,
 * and fires the config's dismiss callbacks when it leaves the window.
 */
package com.cysavan.hileiaps.floatview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.FrameLayout
import com.cysavan.hileiaps.floatview.core.FloatConfig
import com.cysavan.hileiaps.floatview.interfaces.OnFloatCallbacks
import com.cysavan.hileiaps.floatview.interfaces.OnFloatTouchListener
import com.cysavan.hileiaps.floatview.utils.InputMethodUtils

class ParentFrameLayout(context: Context, private val config: FloatConfig, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * This is set on the first onLayout and never reset, so layoutListener runs once per instance
     * even after later re-layouts.
     */
    private var isCreated = false

    interface OnLayoutListener {
        fun onLayout()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (!isCreated) {
            isCreated = true
            layoutListener?.onLayout()
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        event?.let { touchListener?.onTouch(it) }
        // When isDrag is true this returns true, so children stop receiving the gesture and it is
        // routed to onTouchEvent here.
        return config.isDrag || super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            touchListener?.onTouch(it)
        }
        // Returning true while isDrag is set keeps the move and up events coming to this view so
        // the listener can track the drag.
        return config.isDrag || super.onTouchEvent(event)
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        if (config.hasEditText && event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            // 当悬浮窗含有输入框，且点击返回键时，关闭键盘
            InputMethodUtils.closedInputMethod(config.floatTag)
        }
        return super.dispatchKeyEventPreIme(event)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 当悬浮窗被移除时，回调dismiss
        config.callbacks?.dismiss()
        // Both dismiss paths run in turn, and each is skipped when its holder is null.
        config.floatCallbacks?.builder?.dismiss?.invoke()
    }

    var touchListener: OnFloatTouchListener? = null

    var layoutListener: OnLayoutListener? = null
}
