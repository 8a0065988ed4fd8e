package com.zendador.cloud.platform.strategy.core.kit.widget.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.slidebar.ScrollBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.transition.OnTransitionListener;

/** Tabs in a horizontal list that scrolls when they don't fit, with the scroll bar under the selected one. */
public class RecyclerIndicatorView extends RecyclerView implements Indicator {

    private IndicatorAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnTransitionListener onTransitionListener;
    private ScrollBar scrollBar;
    private int currentItem;
    private final LinearLayoutManager layoutManager;

    private final RecyclerView.Adapter<ViewHolder> tabs = new RecyclerView.Adapter<ViewHolder>() {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            return new ViewHolder(frame) {};
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            View old = frame.getChildCount() > 0 ? frame.getChildAt(0) : null;
            View tab = adapter.getView(position, old, frame);
            if (tab != old) {
                frame.removeAllViews();
                frame.addView(tab);
            }
            frame.setSelected(position == currentItem);
            frame.setOnClickListener(v -> setCurrentItem(holder.getAdapterPosition()));
            if (onTransitionListener != null) onTransitionListener.onTransition(frame, position, position == currentItem ? 1 : 0);
        }

        @Override
        public int getItemCount() {
            return adapter == null ? 0 : adapter.getCount();
        }
    };

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (currentItem >= tabs.getItemCount()) currentItem = 0;
            tabs.notifyDataSetChanged();
        }
    };

    public RecyclerIndicatorView(Context context) {
        this(context, null);
    }

    public RecyclerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        currentItem = 0;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        setAdapter(adapter == null ? null : tabs);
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
        if (item < 0 || item >= tabs.getItemCount() || item == currentItem) return;
        int pre = currentItem;
        currentItem = item;
        tabs.notifyDataSetChanged();
        if (anim) smoothScrollToPosition(item); else scrollToPosition(item);
        if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(getItemView(item), item, pre);
    }

    @Override
    public int getCurrentItem() {return currentItem;}

    @Override
    public View getItemView(int item) {
        return layoutManager.findViewByPosition(item);
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        this.onTransitionListener = listener;
        tabs.notifyDataSetChanged();
    }

    @Override
    public OnTransitionListener getOnTransitionListener() {return onTransitionListener;}

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View selected = getItemView(currentItem);
        if (scrollBar != null && selected != null) {
            scrollBar.draw(canvas, selected.getLeft(), getHeight() - scrollBar.getHeight(), selected.getRight(), getHeight());
        }
    }
}
