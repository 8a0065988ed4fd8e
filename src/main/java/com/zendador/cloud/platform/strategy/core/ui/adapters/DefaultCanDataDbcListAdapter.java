package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dbc.DbcAnalysisInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.CanDbcDataInfoEntity;

import java.util.ArrayList;
import java.util.List;

/** The DBC view of the CAN data: a group per CAN id (its latest frame), its decoded signals below. */
public class DefaultCanDataDbcListAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private final List<CanDbcDataInfoEntity> sections = new ArrayList<>();

    public DefaultCanDataDbcListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /** Shows these rows; null shows none. */
    public void set(List<CanDbcDataInfoEntity> list) {
        sections.clear();
        if (list != null) sections.addAll(list);
        notifyDataSetChanged();
    }

    @Override public int getGroupCount() { return sections.size(); }
    @Override public int getChildrenCount(int groupPosition) { return sections.get(groupPosition).children.size(); }
    @Override public CanDbcDataInfoEntity getGroup(int groupPosition) { return sections.get(groupPosition); }
    @Override public DbcAnalysisInfoEntity getChild(int groupPosition, int childPosition) { return sections.get(groupPosition).children.get(childPosition); }
    @Override public long getGroupId(int groupPosition) { return groupPosition; }
    @Override public long getChildId(int groupPosition, int childPosition) { return childPosition; }
    @Override public boolean hasStableIds() { return false; }
    @Override public boolean isChildSelectable(int groupPosition, int childPosition) { return false; }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_default_can_data_raw, parent, false);
        CanDbcDataInfoEntity section = getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.time_textView)).setText(section.parent.time);
        ((TextView) view.findViewById(R.id.can_id_textView)).setText(section.parent.canId);
        ((TextView) view.findViewById(R.id.can_data_textView)).setText(section.parent.data);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_default_can_data_raw, parent, false);
        DbcAnalysisInfoEntity signal = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.time_textView)).setText("");
        ((TextView) view.findViewById(R.id.can_id_textView)).setText(signal.name);
        ((TextView) view.findViewById(R.id.can_data_textView)).setText(signal.value + (signal.unit == null ? "" : " " + signal.unit));
        return view;
    }
}
