/*
 * Shows status-light rows only for parameter items that have a status light; the filtering happens
 * when the list is set. Each row shows the display name and a light the user cannot toggle. The
 * light shows isOn for the item's sid from the latest ParameterMonitorDataModel, or a null status
 * before one arrives.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.widget.SwitchStatusLightView;

import java.util.ArrayList;
import java.util.List;

public class ParameterMonitorStatusLightListAdapter extends BaseListAdapter<ParameterItemModel> {

    public ParameterMonitorStatusLightListAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_defualt_parameter_monitor_status_light, null);
        }

        SwitchStatusLightView statusLightView = (SwitchStatusLightView) parseView(convertView, R.id.item_status_light_switch);
        // setCanChange(false) is applied on every bind, so the light only displays the monitor's
        // state.
        statusLightView.setCanChange(false);
        TextView nameTextView = (TextView) parseView(convertView, R.id.item_status_light_name);

        ParameterItemModel item = getItem(position);
        nameTextView.setText(item.getDisplayName());

        if(parameterMonitor != null){
            statusLightView.setStatus(parameterMonitor.isOn(item.sid));
        } else {
            // With no monitor yet, the status is set to null.
            statusLightView.setStatus(null);
        }

        return convertView;
    }

    private ParameterMonitorDataModel parameterMonitor;

    @Override
    public void setList(List<ParameterItemModel> list) {
        // Only items with hasStatusLight are kept, in their original order. A null list gives an
        // empty one.
        List<ParameterItemModel> temp = new ArrayList<>();
        if(list != null){
            for (ParameterItemModel i : list) {
                if (i.hasStatusLight()) {
                    temp.add(i);
                }
            }
        }
        super.setList(temp);
    }

    /**
     * Stores the new monitor and redraws, so every light shows the latest on/off state.
     */
    public void updateParameterMonitor(ParameterMonitorDataModel dataModel) {
        parameterMonitor = dataModel;
        notifyDataSetChanged();
    }
}
