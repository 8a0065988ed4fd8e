package com.zendador.cloud.platform.strategy.core.kit.widget.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.slidebar.ScrollBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.transition.OnTransitionListener;

/** Tabs that share the row's width equally, with the scroll bar under the selected one. */
public class FixedIndicatorView extends LinearLayout implements Indicator {

    private IndicatorAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnTransitionListener onTransitionListener;
    private ScrollBar scrollBar;
    private int currentItem;
    /** The page scroll the bar follows: from currentItem towards the next tab. */
    private int scrollPosition;
    private float scrollOffset;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        currentItem = 0;
        scrollPosition = 0;
        scrollOffset = 0;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        rebuild();
    }

    private void rebuild() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View tab = adapter.getView(i, old, this);
            if (tab != old) {
                if (old != null) removeViewAt(i);
                addView(tab, i, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            final int position = i;
            tab.setOnClickListener(v -> setCurrentItem(position));
        }
        if (getChildCount() > count) removeViews(count, getChildCount() - count);
        if (currentItem >= count) currentItem = Math.max(0, count - 1);
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == currentItem);
            if (onTransitionListener != null) onTransitionListener.onTransition(tab, i, i == currentItem ? 1 : 0);
        }
        invalidate();
    }

    @Override
    public IndicatorAdapter getIndicatorAdapter() {return adapter;}

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {this.onItemSelectedListener = listener;}

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        if (item < 0 || item >= getChildCount() || item == currentItem) return;
        int pre = currentItem;
        currentItem = item;
        scrollPosition = item;
        scrollOffset = 0;
        updateTabs();
        if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(getChildAt(item), item, pre);
    }

    @Override
    public int getCurrentItem() {return currentItem;}

    @Override
    public View getItemView(int item) {
        return item >= 0 && item < getChildCount() ? getChildAt(item) : null;
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        this.onTransitionListener = listener;
        updateTabs();
    }

    @Override
    public OnTransitionListener getOnTransitionListener() {return onTransitionListener;}

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        if (onTransitionListener != null && position + 1 < getChildCount() && positionOffset > 0) {
            onTransitionListener.onTransition(getChildAt(position), position, 1 - positionOffset);
            onTransitionListener.onTransition(getChildAt(position + 1), position + 1, positionOffset);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar == null || scrollPosition >= getChildCount()) return;
        View from = getChildAt(scrollPosition);
        View to = scrollPosition + 1 < getChildCount() ? getChildAt(scrollPosition + 1) : from;
        float left = from.getLeft() + (to.getLeft() - from.getLeft()) * scrollOffset;
        float right = from.getRight() + (to.getRight() - from.getRight()) * scrollOffset;
        scrollBar.draw(canvas, (int) left, getHeight() - scrollBar.getHeight(), (int) right, getHeight());
    }
}
