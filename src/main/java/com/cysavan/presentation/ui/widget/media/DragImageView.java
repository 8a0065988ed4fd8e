/*
 * Image view for a draggable sticker that draws with anti-aliasing and bitmap filtering. Like
 * DragEditText, it keeps ancestors from intercepting touches until the finger moves past the touch
 * slop.
 */
package com.cysavan.presentation.ui.widget.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

public class DragImageView extends AppCompatImageView {

    /**
     * Clears no paint flags and adds anti-aliasing and bitmap filtering. It is created only by the
     * three-argument constructor, which the two-argument one calls.
     */
    private PaintFlagsDrawFilter drawFilter;
    private int downX;
    private int downY;

    public DragImageView(Context context) {
        super(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Applied on every draw so that scaled or rotated bitmaps are smoothed.
        canvas.setDrawFilter(drawFilter);
        super.onDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                // A new gesture blocks the parent at once. The start point is kept in raw screen
                // coordinates, so later moves compare against it regardless of this view's own
                // translation.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = (int) event.getRawX() - downX;
                int offsetY = (int) event.getRawY() - downY;
                // Within the slop on both axes the parent stays blocked; past it on either axis,
                // ancestors may intercept and take over the drag.
                if (Math.abs(offsetX) <= ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(offsetY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }


}
