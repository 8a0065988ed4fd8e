/*
 * Binds parameter items to chart legend rows, each with a name, a unit in parentheses and a
 * current value. A row whose item is shown on the chart gets a background color that
 * ChartColorUtils builds from its sid; other rows are gray. Values come from the
 * ParameterMonitorDataModel passed to updateParameterMonitor, which stores it and refreshes the
 * list. Until one arrives, every row shows a default value label.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.text.AutoFitTextView;
import com.zendador.cloud.platform.strategy.core.widget.test.ChartColorUtils;

import java.util.ArrayList;
import java.util.List;

public class ParameterMonitorChartTipsListAdapter extends BaseListAdapter<ParameterItemModel> {

    public ParameterMonitorChartTipsListAdapter(Context context) {
        super(context);
    }

    @Override
    public void notifyDataSetChanged() {
        // Every refresh clears tipsColors, so colors passed to setTipsColors last only until the
        // next notifyDataSetChanged.
        tipsColors = null;
        super.notifyDataSetChanged();
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_defualt_parameter_monitor_chart_tips, null);
        }

        // The row's views are looked up again on each bind through parseView, not kept in a
        // holder.
        AutoFitTextView valueTextView = (AutoFitTextView) parseView(convertView, R.id.item_parameter_chart_value_textView);
        AutoFitTextView nameTextView = (AutoFitTextView) parseView(convertView, R.id.item_parameter_chart_name_textView);
        TextView unitTextView = (TextView) parseView(convertView, R.id.item_parameter_chart_unit_textView);

        ParameterItemModel item = getItem(position);
        if(item.isShowToChart()) {
            // The color is derived from the sid as a string, so a given parameter gets the same
            // color on every bind.
            int color = ChartColorUtils.buildLineColor(String.valueOf(item.sid));
            convertView.setBackgroundColor(color);
        } else {
            convertView.setBackgroundColor(Color.GRAY);
        }

        nameTextView.setText(item.name);
        unitTextView.setText(String.format("(%s)", item.unitName));
        if(parameterMonitor != null) {
            // The sid is unboxed to int to look up the monitor's value for this parameter.
            valueTextView.setText(parameterMonitor.getDefaultValueBySid(item.sid.intValue()));
        } else {
            valueTextView.setText(R.string.parameter_monitor_label_value_default);
        }

        return convertView;
    }

    private ParameterMonitorDataModel parameterMonitor;
    private int[] tipsColors;

    @Override
    public void setList(List<ParameterItemModel> list) {
        // A null list is replaced by an empty one, so the base adapter always gets a list.
        if(list == null){
            list = new ArrayList<>();
        }
        super.setList(list);
    }

    public void setTipsColors(int[] tipsColors) {
        this.tipsColors = tipsColors;
    }

    public void updateParameterMonitor(ParameterMonitorDataModel dataModel) {
        parameterMonitor = dataModel;
        notifyDataSetChanged();
    }
}
