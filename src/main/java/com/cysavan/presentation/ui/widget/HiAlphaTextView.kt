package com.cysavan.presentation.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cysavan.presentation.utils.QMUIAlphaViewHelper

/**
 * a text button that dims while it is pressed or disabled, like HiAlphaConstraintLayout.
 */
class HiAlphaTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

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
