package com.zendador.cloud.platform.strategy.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A short status text on a rounded label of the colour given (white text).
 */
public class StatusLabelView extends AppCompatTextView {

    private final GradientDrawable mBackground = new GradientDrawable();

    public StatusLabelView(Context context) {
        this(context, null);
    }

    public StatusLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBackground.setCornerRadius(4 * density);
        int h = (int) (8 * density), v = (int) (2 * density);
        setPadding(h, v, h, v);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setSingleLine();
        setBackground(mBackground);
    }

    /** The label's colour, as "#RRGGBB". */
    public void setBackgroundColor(String color) {
        mBackground.setColor(Color.parseColor(color));
        invalidate();
    }
}
