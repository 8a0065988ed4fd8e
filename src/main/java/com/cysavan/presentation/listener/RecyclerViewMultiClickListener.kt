package com.cysavan.presentation.listener

import android.content.Context
import android.os.SystemClock
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Taps on a list's items, one per interval (a quick second tap is dropped), and long presses. */
class RecyclerViewMultiClickListener(
    context: Context, private val recyclerView: RecyclerView, private val listener: OnItemClickListener
) : RecyclerView.SimpleOnItemTouchListener() {

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
        fun onItemLongClick(view: View?, position: Int)
    }

    /** Does nothing by default: override what's needed. */
    open class SimpleOnItemClickListener : OnItemClickListener {
        override fun onItemClick(view: View?, position: Int) {}
        override fun onItemLongClick(view: View?, position: Int) {}
    }

    private var lastClick = -MIN_INTERVAL
    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val child = recyclerView.findChildViewUnder(e.x, e.y) ?: return false
            val now = SystemClock.elapsedRealtime()
            if (now - lastClick < MIN_INTERVAL) return true
            lastClick = now
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child))
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            val child = recyclerView.findChildViewUnder(e.x, e.y) ?: return
            listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child))
        }
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        detector.onTouchEvent(e)
        return false
    }

    companion object {
        private const val MIN_INTERVAL = 500L
    }
}
