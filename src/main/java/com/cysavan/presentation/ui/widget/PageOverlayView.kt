/*
 * Holds one bitmap and paints it from the top-left corner, hiding a strip on the right whose width
 * is the stored pixel offset. Setting the offset triggers a redraw, while the stored position is
 * only kept for callers to read back.
 */
package com.cysavan.presentation.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * Draws a bitmap snapshot as an overlay, clipped on the right by the current position offset.
 */
class PageOverlayView(context: Context) : View(context) {

  private var overlay: Bitmap? = null
  private var currentPositionOffsetPx = 0
  private var currentPosition = -1

  fun getOverlay(): Bitmap? {
    return overlay
  }

  /**
   * The bitmap held so far is recycled before the new one is stored, so it must not be used again;
   * no redraw is requested here.
   */
  fun setOverlay(overlay: Bitmap?) {
    this.overlay?.recycle()
    this.overlay = overlay
  }

  fun getCurrentPosition(): Int {
    return currentPosition
  }

  fun getCurrentPositionOffsetPx(): Int {
    return currentPositionOffsetPx
  }

  fun setCurrentPositionOffsetPx(currentPositionOffsetPx: Int) {
    this.currentPositionOffsetPx = currentPositionOffsetPx
    invalidate()
  }

  fun setCurrentPosition(currentPosition: Int) {
    this.currentPosition = currentPosition
  }

  override fun onDraw(canvas: Canvas?) {
    if (overlay == null) {
      super.onDraw(canvas)
      return
    }
    canvas?.run {
      val left = 0
      val top = 0
      // Example: in a 1080 px wide view an offset of 300 leaves columns 0 to 780 visible, and an
      // offset at or above the width leaves nothing visible.
      val right = width - currentPositionOffsetPx
      val bottom = height

      // Saving and restoring in finally keeps the clip from carrying over to later drawing on this
      // canvas.
      val save = save()
      canvas.clipRect(left, top, right, bottom)
      try {
        drawBitmap(overlay!!, 0f, 0f, null)
      } finally {
        restoreToCount(save)
      }
    }
  }

}
