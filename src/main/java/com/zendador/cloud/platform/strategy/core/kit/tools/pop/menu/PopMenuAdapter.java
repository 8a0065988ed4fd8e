package com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The rows of a pop-up menu: one text per item. */
public class PopMenuAdapter extends BaseAdapter {

    private final Context context;
    private final List<PopMenuItem> items = new ArrayList<>();

    public PopMenuAdapter(Context context) {
        this.context = context;
    }

    public void set(List<? extends PopMenuItem> list) {
        items.clear();
        if (null != list) items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() { return items.size(); }

    @Override
    public PopMenuItem getItem(int position) { return items.get(position); }

    @Override
    public long getItemId(int position) { return items.get(position).getItemId(); }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (convertView instanceof TextView) ? (TextView) convertView : new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(0xFF212121);
        view.setText(getItem(position).getContent());
        return view;
    }
}
