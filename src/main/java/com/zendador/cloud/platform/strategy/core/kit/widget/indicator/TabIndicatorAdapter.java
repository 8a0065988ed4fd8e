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
    /** The tabs' items, in order. */
    public final List<T> tabTypeList = new ArrayList<>();

    public TabIndicatorAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /** Shows the items (none for null). */
    public void update(List<T> data) {
        tabTypeList.clear();
        if (data != null) tabTypeList.addAll(data);
        notifyDataSetChanged();
    }

    public T getItem(int position) {return tabTypeList.get(position);}

    @Override
    public int getCount() {return tabTypeList.size();}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = inflater.inflate(getConvertViewLayoutId(), parent, false);
        bindConvertView(tabTypeList.get(position), convertView, parent);
        return convertView;
    }

    public abstract int getConvertViewLayoutId();

    public abstract void bindConvertView(T item, View convertView, ViewGroup parent);
}
