/*
 * A TextView that always reports itself focused, which is one of the conditions TextView checks
 * before scrolling ellipsized marquee text, so the marquee runs without real focus.
 */
package com.privobex.fenretec_core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
