package com.zendador.cloud.platform.strategy.core.modules.repository.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/** The tag rows of the older knowledge list: the tag layout under the name that list uses. */
public class LineBreakLayout extends LimitSingleLineLayout {

    public LineBreakLayout(Context context) {
        super(context);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLables(List<String> labels, boolean isAddTextView) {
        setLabels(labels, isAddTextView);
    }
}
