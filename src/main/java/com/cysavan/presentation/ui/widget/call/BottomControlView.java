/*
 * A ConstraintLayout that only inflates the bottom control layout into itself and keeps no state
 * of its own.
 */
package com.cysavan.presentation.ui.widget.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.drasarex.hileiaps.R;

class BottomControlView extends ConstraintLayout {

    public BottomControlView(Context context) {
        this(context, null);
    }

    public BottomControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.bottom_control_view, this);
        // FOCUS_AFTER_DESCENDANTS means the layout itself takes focus only when none of the
        // inflated children want it.
        this.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

}
