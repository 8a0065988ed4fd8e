package com.zendador.cloud.platform.strategy.core.kit.widget.indicator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Tabs made from a list: each a view of {@link #getConvertViewLayoutId()} bound to its item. */
public abstract class TabIndicatorAdapter<T> extends Indicator.IndicatorAdapter {

    private final LayoutInflater inflater;
    private final List<T> items = new ArrayList<>();

    public TabIndicatorAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /** Shows the items (none for null). */
    public void update(List<T> data) {
        items.clear();
        if (data != null) items.addAll(data);
        notifyDataSetChanged();
    }

    public T getItem(int position) {return items.get(position);}

    @Override
    public int getCount() {return items.size();}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = inflater.inflate(getConvertViewLayoutId(), parent, false);
        bindConvertView(items.get(position), convertView, parent);
        return convertView;
    }

    public abstract int getConvertViewLayoutId();

    public abstract void bindConvertView(T item, View convertView, ViewGroup parent);
}
