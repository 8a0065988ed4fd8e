package com.cysavan.publiclib.toast.style;

import android.graphics.Color;
import android.view.Gravity;

/** The toasts' look: white text on a dark rounded box, in the middle of the screen. */
public class ToastAliPayStyle {
    public int getGravity() {
        return Gravity.CENTER;
    }

    public int getBackgroundColor() {
        return 0xEE333333;
    }

    public int getTextColor() {
        return Color.WHITE;
    }

    public float getTextSize() {
        return 15f;
    }

    public int getCornerRadius() {
        return 8;
    }

    public int getPadding() {
        return 16;
    }
}
