package com.cysavan.presentation.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.cysavan.presentation.ui.widget.loadingview.SpinKitView

/**
 * The placeholder laid over a list while it loads: a loading indicator, or an empty view (a picture and a
 * message; tapping it asks the listener to load again), or nothing once the content is there.
 */
class SkeletonLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface OnSkeletonListener {
        fun onSkeletonRetry()
        fun onSkeletonEmpty()
    }

    private val loading = SpinKitView(context).apply { isIndeterminate = true; setColor(Color.parseColor("#FF1E6FFF")) }
    private val empty = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER }
    private val emptyImage = android.widget.ImageView(context)
    private val emptyText = TextView(context).apply { setTextColor(Color.parseColor("#FF757575")); gravity = Gravity.CENTER }
    private var listener: OnSkeletonListener? = null

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        setBackgroundColor(Color.WHITE)
        empty.addView(emptyImage)
        empty.addView(emptyText)
        empty.setOnClickListener { listener?.onSkeletonEmpty() }
        addView(loading, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(empty, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        showSkeletonLoading()
    }

    fun setOnSkeletonListener(listener: OnSkeletonListener) {
        this.listener = listener
    }

    /** The picture of the empty view. */
    fun setEmptyBg(@DrawableRes resId: Int) {
        emptyImage.setImageResource(resId)
    }

    fun showSkeletonLoading() {
        visibility = VISIBLE
        loading.visibility = VISIBLE
        empty.visibility = GONE
    }

    fun showSkeletonEmpty(message: String?) {
        visibility = VISIBLE
        loading.visibility = GONE
        empty.visibility = VISIBLE
        emptyText.text = message
    }

    fun showSkeletonContent() {
        visibility = GONE
    }
}
