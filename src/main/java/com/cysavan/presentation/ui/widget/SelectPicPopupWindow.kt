/*
 * A full-screen popup anchored at the bottom of the screen, with a cancel button and two option
 * buttons. Showing it lowers the host activity window's alpha to 0.5, and every dismissal sets it
 * back to 1. Each button dismisses the popup first and then reports the click through CallBack,
 * and the setters change the text and style of the two option buttons.
 */
package com.cysavan.presentation.ui.widget

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.drasarex.hileiaps.R

/**
 * @ClassName SelectPicPopupWindow
 * @Description PopupWindow，从屏幕底部弹出选择按钮框
 **/
class SelectPicPopupWindow(context: Activity, private var callBack: CallBack) : PopupWindow(context) {
    lateinit var mContext: Activity// 上下文

    init {
        init(context)
    }

    // 初始化布局控件
    private fun init(context: Activity) {
        mContext = context
        val inflater = LayoutInflater.from(context) // 初始化视图
        contentView = inflater.inflate(R.layout.pop_choose_image, null) // 加载布局
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        isTouchable = true
        isFocusable = false
        isOutsideTouchable = false
        animationStyle = R.style.popDialogTheme
        // ColorDrawable(0xffffff) has zero alpha bits, so the background is fully transparent.
        setBackgroundDrawable(ColorDrawable(0xffffff))

        // dismiss runs before the callback, so the host window alpha is already back to 1 when the
        // callback runs.
        contentView.findViewById<TextView>(R.id.pop_tv_cancel).setOnClickListener {
            dismiss()
            callBack.onClickCancel()
        }

        contentView.findViewById<TextView>(R.id.pop_tv_first).setOnClickListener {
            dismiss()
            callBack.onClickFirst()
        }
        contentView.findViewById<TextView>(R.id.pop_tv_second).setOnClickListener {
            dismiss()
            callBack.onClickSecond()
        }
    }

    fun setFirstText(string: String) {
        contentView.findViewById<TextView>(R.id.pop_tv_first).text = string
    }

    fun setSecondText(string: String) {
        contentView.findViewById<TextView>(R.id.pop_tv_second).text = string
    }

    fun setFirstTextColor(color: Int) {
        contentView.findViewById<TextView>(R.id.pop_tv_first).setTextColor(color)
    }

    fun setFirstTextSize(size: Float) {
        contentView.findViewById<TextView>(R.id.pop_tv_first).textSize = size
    }

    fun setSecondTextColor(colorStr: String) {
        // Color.parseColor throws IllegalArgumentException for a color string it does not
        // recognise.
        val parseColor = Color.parseColor(colorStr)
        contentView.findViewById<TextView>(R.id.pop_tv_second).setTextColor(parseColor)
    }

    /**
     * Every dismissal, including those from the buttons, resets the activity window alpha to 1.
     */
    override fun dismiss() {
        backgroundAlpha(mContext, 1f)
        super.dismiss()
    }

    // 设置背景颜色变化
    private fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        val lp: WindowManager.LayoutParams = context.window.attributes
        lp.alpha = bgAlpha // 0.0-1.0
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // Writing the attributes back is what applies the new alpha to the window.
        context.window.attributes = lp
    }

    fun showPopupWindow(parent: View?) {
        // A null anchor or a popup that is already showing is ignored, so the window is dimmed
        // only once per show.
        parent ?: return
        if (!this.isShowing) {
            // 从屏幕底部显示popupwindow
            backgroundAlpha(mContext, 0.5f)
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
        }
    }

    interface CallBack {
        fun onClickCancel()
        fun onClickFirst()
        fun onClickSecond()
    }
}
