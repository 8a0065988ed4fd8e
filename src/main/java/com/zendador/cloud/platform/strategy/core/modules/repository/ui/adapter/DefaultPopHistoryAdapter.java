package com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;

import java.util.ArrayList;
import java.util.List;

/** The older home page's search history pop-up: one row a keyword searched before. */
public class DefaultPopHistoryAdapter extends BaseAdapter {

    private final List<SearchHistoryEntiy> list = new ArrayList<>();

    public void setList(List<SearchHistoryEntiy> data) {
        list.clear();
        if (data != null) list.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        setList(null);
    }

    @Override public int getCount() { return list.size(); }

    @Override public SearchHistoryEntiy getItem(int position) { return list.get(position); }

    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setTextColor(0xFF212121);
        row.setText(getItem(position).getHis_keyword());
        return row;
    }
}
