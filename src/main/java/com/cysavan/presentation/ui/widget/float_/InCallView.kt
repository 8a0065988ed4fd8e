/*
 * Inflates the layout whose resource id comes from
 * MiriRenPSManager.WIDGET_CONFIG.inCallFloatResourceId into this FrameLayout at construction time.
 */
package com.cysavan.presentation.ui.widget.float_

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.cysavan.hileiaps.manager.MiriRenPSManager

class InCallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // If the system returns no inflater, the view stays empty and no error is raised.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        inflater?.inflate(MiriRenPSManager.WIDGET_CONFIG.inCallFloatResourceId, this)
    }
}
