package com.zendador.cloud.platform.strategy.core.modules.repository.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Shows its content, or (when a list is empty) an empty state: a picture over a message. */
public class StatusLayout extends FrameLayout {

    private final List<View> contentViews = new ArrayList<>();
    private TextView emptyView;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The content: the children the layout holds besides its empty state. */
    public List<View> getContentViews() {
        contentViews.clear();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != emptyView) contentViews.add(getChildAt(i));
        }
        return contentViews;
    }

    /** With no items, the empty state (picture, message) instead of the content; else the content. */
    public void isEmpty(int count, String message, int drawableRes) {
        boolean empty = count <= 0;
        if (empty && emptyView == null) {
            emptyView = new TextView(getContext());
            emptyView.setGravity(Gravity.CENTER);
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        for (View view : getContentViews()) view.setVisibility(empty ? GONE : VISIBLE);
        if (emptyView != null) {
            emptyView.setText(message);
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, empty ? drawableRes : 0, 0, 0);
            emptyView.setVisibility(empty ? VISIBLE : GONE);
        }
        setVisibility(VISIBLE);
    }
}
