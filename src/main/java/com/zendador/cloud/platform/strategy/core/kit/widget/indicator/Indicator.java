package com.zendador.cloud.platform.strategy.core.kit.widget.indicator;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.slidebar.ScrollBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.transition.OnTransitionListener;

/** A row of tabs, one selected, that an adapter fills. */
public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    IndicatorAdapter getIndicatorAdapter();

    void setOnItemSelectListener(OnItemSelectedListener listener);

    /** Selects the tab; when it changes, the item selected listener hears of it. */
    void setCurrentItem(int item);

    void setCurrentItem(int item, boolean anim);

    int getCurrentItem();

    /** The tab's view; null when it has none (not made yet). */
    View getItemView(int item);

    void setScrollBar(ScrollBar scrollBar);

    void setOnTransitionListener(OnTransitionListener listener);

    OnTransitionListener getOnTransitionListener();

    /** A pager's scroll between {@code position} and the next page, to move the scroll bar along. */
    void onPageScrolled(int position, float positionOffset);

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /** The tabs' views. */
    abstract class IndicatorAdapter {
        private final DataSetObservable observable = new DataSetObservable();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }
    }
}
