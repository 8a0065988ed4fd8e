package com.zendador.cloud.platform.strategy.core.kit.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/** A flat rounded button: primary blue, darker when pressed, grey when disabled. */
public class FancyButton extends Button {

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled}, shape(0xFFBDBDBD));
        states.addState(new int[]{android.R.attr.state_pressed}, shape(0xFF0D47A1));
        states.addState(new int[]{}, shape(0xFF1565C0));
        setBackground(states);
        setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}}, new int[]{0xFF757575, Color.WHITE}));
        setAllCaps(false);
    }

    private GradientDrawable shape(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(6 * getResources().getDisplayMetrics().density);
        return d;
    }
}
