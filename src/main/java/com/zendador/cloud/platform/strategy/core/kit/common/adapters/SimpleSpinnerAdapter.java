package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;

/** A spinner's choices: one line of text an item, given by {@link #getItemContent}. */
public abstract class SimpleSpinnerAdapter<T> extends BaseListAdapter<T> {

    public SimpleSpinnerAdapter(Context context) {
        super(context);
    }

    protected abstract String getItemContent(T data);

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = getInflater().inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        ((TextView) convertView).setText(getItemContent(getItem(position)));
        return convertView;
    }
}
