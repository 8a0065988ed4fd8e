/*
 * An image button that swaps its background between a record drawable and a stop drawable read
 * from XML attributes. startRecord shows the stop image and stopRecord shows the record image, and
 * each switch also restores full opacity and enables the button.
 */
package com.cysavan.presentation.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import com.drasarex.hileiaps.R

/**
 * @ClassName RecordButton
 * @Description 在录制与停止图标之间切换的按钮
 **/
class RecordButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle :Int = 0
) : AppCompatImageButton(context,attributeSet,defStyle) {
    /**
     * Resource ids stay 0 when an attribute is missing or the view is built without attributes,
     * and then the matching switch does nothing.
     */
    private var recordDrawable = 0
    private var stopDrawable = 0
    init {
        if (attributeSet != null){
            val a = context.theme.obtainStyledAttributes(attributeSet, R.styleable.RecordButton, defStyle, 0)
            try {
                recordDrawable = a.getResourceId(R.styleable.RecordButton_record_drawable,recordDrawable)
                stopDrawable = a.getResourceId(R.styleable.RecordButton_stop_drawable,stopDrawable)
            }finally {
                // The typed array is recycled even if reading an attribute throws.
                a.recycle()
            }
        }
        if (recordDrawable != 0){
            setBackgroundResource(recordDrawable)
            alpha = 1f
            isEnabled = true
        }
    }

    fun startRecord(){
        if (stopDrawable != 0){
            setBackgroundResource(stopDrawable)
            alpha = 1f
            isEnabled = true
        }
    }

    fun stopRecord(){
        if (recordDrawable != 0){
            setBackgroundResource(recordDrawable)
            alpha = 1f
            isEnabled = true
        }
    }
}
