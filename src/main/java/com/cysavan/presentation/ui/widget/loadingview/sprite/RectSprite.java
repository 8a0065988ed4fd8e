package com.cysavan.presentation.ui.widget.loadingview.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

/** A sprite that fills its draw bounds with its colour. */
public abstract class RectSprite extends Sprite {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void drawSelf(Canvas canvas) {
        paint.setColor(getColor());
        paint.setAlpha(getAlpha());
        canvas.drawRect(drawBounds, paint);
    }
}
