/*
 * Draws its children with bitmap filtering and anti-aliasing forced on, by putting a paint draw
 * filter on the canvas before they are drawn.
 */
package com.cysavan.presentation.ui.widget.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class FilterConstraintLayout extends ConstraintLayout {

    private PaintFlagsDrawFilter drawFilter;

    public FilterConstraintLayout(Context context) {
        this(context, null);
    }

    public FilterConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Clears no flags and sets both of these on every Paint that is drawn while this filter is
        // on the canvas.
        drawFilter = new PaintFlagsDrawFilter(0,
                Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        super.dispatchDraw(canvas);
    }
}
