package com.zendador.cloud.platform.strategy.core.kit.widget.indicator.slidebar;

import android.graphics.Canvas;

/** The mark an indicator draws under its selected tab. */
public interface ScrollBar {

    /** Its height in pixels, at the bottom of the tab. */
    int getHeight();

    void draw(Canvas canvas, int left, int top, int right, int bottom);
}
