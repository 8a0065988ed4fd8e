/*
 * Describes a floating widget: which FrameLayout subclass to show, its layout resource, position,
 * dragging, show pattern, video options and a delay.
 */
package com.cysavan.hileiaps.manager.core

import android.widget.FrameLayout
import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.floatview.enums.ShowPattern

/**
 * Defaults place it at 0,0, draggable, in the FOREGROUND pattern with a showDelay of 500;
 * floatView stays null until set.
 */
data class FloatWidgetConfig(var floatView: Class<out FrameLayout>? = null,
                             var inCallFloatResourceId: Int = R.layout.float_call_layout,
                             var showFloat: Boolean = true,
                             var locationX: Int = 0,
                             var locationY: Int = 0,
                             var enableDrag: Boolean = true,
                             var showPattern: ShowPattern = ShowPattern.FOREGROUND,
                             var showFullVideo: Boolean = false,
                             var videoLandscape: Boolean = false,
                             var showDelay: Long = 500L)
