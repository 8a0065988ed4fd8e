package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tabs whose views come from its adapter: the selected tab shows its "on" view, the others
 * their "off" view; picking a tab tells the listener.
 */
public class TabBarView extends LinearLayout {

    public static abstract class TabBarAdapter {
        public abstract int getCount();
        public abstract View getOnView(int position, View convertView);
        public abstract View getOffView(int position, View convertView);
        public void onFocus(View view, boolean isFocused) {}
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private TabBarAdapter adapter;
    private OnItemSelectedListener listener;
    private int currentPosition = -1;

    public TabBarView(Context context) {
        this(context, null);
    }

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(TabBarAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (null == adapter) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getOffView(i, null);
            final int position = i;
            tab.setOnClickListener(v -> selectItem(position));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (currentPosition >= 0 && currentPosition < adapter.getCount()) refresh();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Selects the tab, redraws the tabs, and tells the listener. */
    public void selectItem(int position) {
        if (null == adapter || position < 0 || position >= adapter.getCount()) return;
        currentPosition = position;
        refresh();
        if (null != listener) listener.onItemSelected(position);
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean focused = i == currentPosition;
            View view = focused ? adapter.getOnView(i, child) : adapter.getOffView(i, child);
            adapter.onFocus(view, focused);
        }
    }
}
