/*
 * Lets the user pinch-zoom a view between 1x and 2x and drag it within limits set by its parent's
 * size, and forwards taps and double taps to a listener. Touches on the parent feed a scale
 * detector and, when no pinch is running, a gesture detector. Their callbacks update the shared
 * scale and offset fields, which setCurrentScale and fixOffsetsAndTranslate write to the view.
 * While the listener reports isHandleEventSelf, the view is left unchanged but callbacks still
 * fire.
 */
package com.cysavan.presentation.utils

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.core.view.GestureDetectorCompat

class SurfaceViewGestureHelper(
    val view: View,
    val parent: View,
    val eventListener: EventListener
) {
    companion object {
        const val TAG = "SurfaceViewGestureHelper"
        const val MIN_SCALE = 1f
        const val MAX_SCALE = 2f
    }

    /**
     * If isHandleEventSelf returns true, this helper's own scaling and panning of the view are
     * switched off, but onScale, onSingleTapConfirmed and onDoubleTap are still called.
     */
    interface EventListener {
        fun setHandleEventSelf(self: Boolean)
        fun isHandleEventSelf(): Boolean

        fun onScale(scaleFactor: Float, currentScale: Float, isSmallScale: Boolean)
        fun onSingleTapConfirmed(isSmallScale: Boolean)
        fun onDoubleTap()
    }

    /**
     * The size is read once, on first use, so later size changes of the parent are not picked up.
     */
    private val originWidth: Int by lazy { parent.width }
    private val originHeight: Int by lazy { parent.height }

    private var smallScale = MIN_SCALE
    private var bigScale = MAX_SCALE

    /**
     * offsetX and offsetY hold the step being applied. offsetXSum and offsetYSum hold the total
     * translation this helper has added, kept within the clamp range.
     */
    private var offsetX = 0
    private var offsetY = 0
    private var offsetXSum = 0
    private var offsetYSum = 0

    private val scaleGestureListener = SimpleScaleGestureListener()
    internal val scaleGestureDetector: ScaleGestureDetector by lazy {
        ScaleGestureDetector(
            view.context, scaleGestureListener
        )
    }
    private val cameragestureListener = SimpleGestureListener()
    internal val gestureDetector: GestureDetectorCompat by lazy {
        GestureDetectorCompat(
            view.context,
            cameragestureListener
        )
    }
    private var currentScale = smallScale
    private var scaleFactor = 1f

    init {
        // The touch listener is installed inside a post. It returns true, so the parent consumes
        // every touch.
        parent.setTag(this)
        view.post {
            parent.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    // The scale detector always sees the event, but the gesture detector is
                    // skipped during a pinch so two-finger movement is not also treated as a
                    // scroll.
                    scaleGestureDetector.onTouchEvent(event)
                    if (!scaleGestureDetector.isInProgress) {
                        gestureDetector.onTouchEvent(event)
                    }
                    return true
                }
            })
        }
    }

    /**
     * setCurrentScale runs before the sums are zeroed. At scale 1 the clamp range is 0, so the
     * view is translated back by the old sums, for example by -250 when offsetXSum is 250.
     */
    fun reset() {
        setCurrentScale(smallScale)
        offsetX = 0
        offsetY = 0
        offsetXSum = 0
        offsetYSum = 0
    }

    private fun setCurrentScale(value: Float) {
        currentScale = value

        // The step offsets are zeroed so this call only re-clamps the existing translation to the
        // range allowed at the new scale.
        if (!eventListener.isHandleEventSelf()) {
            scale()
            offsetX = 0
            offsetY = 0
            fixOffsetsAndTranslate()
        }
    }

    private fun scale() {
        view.scaleX = currentScale
        view.scaleY = currentScale
    }

    private fun fixOffsetsAndTranslate() {
        fixOffsets()
        view.translationX = view.translationX + offsetX
        view.translationY = view.translationY + offsetY
    }

    private fun fixOffsets() {
        // The limit is half the extra size. With width 1000 and scale 1.5, (1500 - 1000) shr 1 =
        // 250, so offsetXSum stays within -250..250.
        val maxOffsetX = (originWidth * currentScale - originWidth).toInt() shr 1
        val maxOffsetY = (originHeight * currentScale - originHeight).toInt() shr 1

        // Steps are trimmed to the limit. With offsetXSum 200, offsetX 80 and limit 250, offsetX
        // becomes 50 and offsetXSum becomes 250.
        if (offsetXSum + offsetX > maxOffsetX) {
            offsetX = maxOffsetX - offsetXSum
            offsetXSum = maxOffsetX
        } else if (offsetXSum + offsetX < -maxOffsetX) {
            offsetX = -maxOffsetX - offsetXSum
            offsetXSum = -maxOffsetX
        } else {
            offsetXSum += offsetX
        }

        if (offsetYSum + offsetY > maxOffsetY) {
            offsetY = maxOffsetY - offsetYSum
            offsetYSum = maxOffsetY
        } else if (offsetYSum + offsetY < -maxOffsetY) {
            offsetY = -maxOffsetY - offsetYSum
            offsetYSum = -maxOffsetY
        } else {
            offsetYSum += offsetY
        }
    }

    inner class SimpleScaleGestureListener : ScaleGestureDetector.OnScaleGestureListener {
        override fun onScaleBegin(scaleGestureDetector: ScaleGestureDetector): Boolean {
            scaleFactor = 1f
            return true
        }

        override fun onScaleEnd(scaleGestureDetector: ScaleGestureDetector) {
            eventListener.onScale(scaleFactor, currentScale, currentScale == smallScale)
        }

        override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
            // scaleFactor multiplies up the whole gesture's ratio for onScaleEnd. currentScale is
            // multiplied each step and then clamped to smallScale..bigScale.
            scaleFactor *= scaleGestureDetector.scaleFactor
            setCurrentScale(currentScale * scaleGestureDetector.scaleFactor)

            if (currentScale >= bigScale) {
                setCurrentScale(bigScale)
            } else if (currentScale <= smallScale) {
                setCurrentScale(smallScale)
            }

            return true
        }


    }

    inner class SimpleGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true from onDown lets the detector go on reporting scroll and tap events for
         * this gesture.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            eventListener.onSingleTapConfirmed(currentScale == smallScale)
            return super.onSingleTapConfirmed(e)
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            eventListener.onDoubleTap()
            return true
        }

        override fun onScroll(
            downEvent: MotionEvent,
            currentEvent: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            if (eventListener.isHandleEventSelf()) return false
            // Scroll distances are the previous position minus the current one, so they are
            // negated to move the view with the finger.
            offsetX = -distanceX.toInt()
            offsetY = -distanceY.toInt()

            fixOffsetsAndTranslate()

            return false
        }
    }
}
