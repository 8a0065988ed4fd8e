/*
 * Text field for a draggable label that paints a filled five-sided tag behind its text and keeps a
 * collapsed caret pinned to the end. Until the finger passes the touch slop, it stops ancestors
 * from intercepting touches. The fill colour comes from setBgColor, and the shape is rebuilt from
 * the current size on every draw.
 */
package com.cysavan.presentation.ui.widget.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatEditText;

public class DragEditText extends AppCompatEditText {
    private int width;
    private int height;
    private Paint mPaint;
    private Path mPath;
    private int halfHeight;
    private int paddingLeft = 0;
    private int downX;
    private int downY;

    public DragEditText(Context context) {
        super(context);
        init();
    }

    public DragEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPath = new Path();
    }

    public void setDragTextColor(int color) {
        setTextColor(color);
    }

    public void setBgColor(int color) {
        mPaint.setColor(color);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                // The disallow request travels up through every ancestor, so an enclosing
                // DragLayout does not intercept this gesture until the request is released below.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = (int) event.getRawX() - downX;
                int offsetY = (int) event.getRawY() - downY;
                // Inside the slop on both axes the parent stays blocked, so taps and selection
                // reach the field. Once either axis moves past it (e.g. 12 px with a slop of 8),
                // ancestors may intercept and drag.
                if (Math.abs(offsetX) <= ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(offsetY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Only a collapsed caret is moved to the end; a selected range is left as it is.
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        width = getWidth();
        height = getHeight();
        halfHeight = getHeight() / 2;
        // Example 200 x 60: the tag body starts at x 20 (10% of the width) and the tip sits at (0,
        // 30), giving an arrow pointing left.
        paddingLeft =  (int) (1.0*width*0.1);
        mPath.reset();
        mPath.moveTo(paddingLeft, 0);
        mPath.lineTo(width, 0);
        mPath.lineTo(width, height);
        mPath.lineTo(paddingLeft, height);
        mPath.lineTo(0, halfHeight);
        mPath.close();
        // The background is painted before super.onDraw so the text lands on top of it.
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }

}
