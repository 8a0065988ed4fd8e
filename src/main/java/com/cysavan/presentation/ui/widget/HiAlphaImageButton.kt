package com.cysavan.presentation.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import com.cysavan.presentation.utils.QMUIAlphaViewHelper

/**
 * an image button that dims while it is pressed or disabled, like HiAlphaConstraintLayout.
 */
class HiAlphaImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageButton(context, attrs, defStyleAttr) {

    private var alphaViewHelper: QMUIAlphaViewHelper? = null
        get() = field ?: QMUIAlphaViewHelper(this).also { field = it }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alphaViewHelper!!.onPressedChanged(this, pressed)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alphaViewHelper!!.onEnabledChanged(this, enabled)
    }
}
