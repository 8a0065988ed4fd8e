/*
 * ConstraintLayout that passes its pressed and enabled changes to a QMUIAlphaViewHelper, created
 * the first time it is needed. Each constructor turns on both alpha options after calling super.
 * The two private properties do not store any state here; they read and write those options on the
 * helper.
 */
package com.cysavan.presentation.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.cysavan.presentation.utils.QMUIAlphaViewHelper

/**
 * 自定义 AlphaConstraintLayout
 *
 */
class HiAlphaConstraintLayout : ConstraintLayout {
    private var mAlphaViewHelper: QMUIAlphaViewHelper? = null
    /**
     * Creates the helper on first access and reuses it afterwards. This lets any constructor or
     * setter reach it.
     */
    private val alphaViewHelper: QMUIAlphaViewHelper?
        get() {
            if (mAlphaViewHelper == null) {
                mAlphaViewHelper = QMUIAlphaViewHelper(this)
            }
            return mAlphaViewHelper
        }

    constructor(context: Context) : super(context) {
        changeAlphaWhenPress = true
        changeAlphaWhenDisable = true
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        changeAlphaWhenPress = true
        changeAlphaWhenDisable = true
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        changeAlphaWhenPress = true
        changeAlphaWhenDisable = true
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        // The parent updates the pressed state first, then the helper adjusts alpha for it.
        alphaViewHelper!!.onPressedChanged(this, pressed)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The parent updates the enabled state first, then the helper adjusts alpha for it.
        alphaViewHelper!!.onEnabledChanged(this, enabled)
    }

    /**
     * 设置当 [View.isPressed] 为 true 时是否改变 View 的透明度。
     */
    private var changeAlphaWhenPress: Boolean
        /**
         * Reading or writing this property goes straight to the helper's press option.
         */
        private get() = alphaViewHelper!!.isChangeAlphaWhenPress
        private set(changeAlphaWhenPress) {
            alphaViewHelper!!.isChangeAlphaWhenPress = changeAlphaWhenPress
        }

    /**
     * 设置当 View 被禁用时是否改变 View 的透明度。
     */
    private var changeAlphaWhenDisable: Boolean
        /**
         * Reading or writing this property goes straight to the helper's disabled option.
         */
        private get() = alphaViewHelper!!.isChangeAlphaWhenDisable
        private set(changeAlphaWhenDisable) {
            alphaViewHelper!!.isChangeAlphaWhenDisable = changeAlphaWhenDisable
        }
}
