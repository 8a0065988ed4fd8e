package com.zendador.cloud.platform.strategy.core.kit.widget.button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

/** A red "delete" button, grey when disabled; its text is the caller's or "Delete". */
public class DeleteButton extends FancyButton {

    public DeleteButton(Context context) {
        this(context, null);
    }

    public DeleteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled}, shape(0xFFBDBDBD));
        states.addState(new int[]{android.R.attr.state_pressed}, shape(0xFFB71C1C));
        states.addState(new int[]{}, shape(0xFFE53935));
        setBackground(states);
        if (getText() == null || getText().length() == 0) setText("Delete");
    }

    private GradientDrawable shape(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(6 * getResources().getDisplayMetrics().density);
        return d;
    }
}
