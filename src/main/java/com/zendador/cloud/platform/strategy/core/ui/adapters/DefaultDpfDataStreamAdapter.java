/*
 * Shows DPF parameter rows with striped backgrounds, each with a name and a live value. setData
 * installs the parameter list and clears the last readings. updateDataStream supplies new readings
 * and redraws. At bind time each row's value is found by looking up the row's sid in the current
 * monitor data.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;

import java.util.ArrayList;
import java.util.List;

public class DefaultDpfDataStreamAdapter extends RecyclerView.Adapter<DefaultDpfDataStreamAdapter.ViewHolder> {

    protected List<ParameterItemModel> data = new ArrayList<>();
    protected ParameterMonitorDataModel monitorData;
    /**
     * Stripe color for even-indexed rows; odd rows are transparent.
     */
    protected int bgColor = Color.parseColor("#F2F2F2");

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_default_dpf_data_stream, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows 0, 2, 4 get the grey stripe and rows 1, 3 do not; both branches set a color, so
        // recycled rows never keep the wrong stripe.
        if (position % 2 == 0) {
            holder.llParamItem.setBackgroundColor(bgColor);
        } else {
            holder.llParamItem.setBackgroundColor(Color.TRANSPARENT);
        }
        ParameterItemModel entity = data.get(position);
        holder.tvParamName.setText(entity.name);

        // Shows "--" until updateDataStream has supplied readings, and also when the reading for
        // this sid is null or empty. Otherwise the unit is appended with no space, so value "85"
        // and unit "kPa" display as "85kPa".
        if (monitorData == null) {
            holder.tvParamValue.setText("--");
        } else {
            String value = monitorData.getDefaultValueBySid(entity.sid);
            holder.tvParamValue.setText(!TextUtils.isEmpty(value) ? value + entity.unitName : "--");
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<ParameterItemModel> data) {
        this.data = data;
        // Clears the old readings, so values from the previous parameter set are not shown against
        // the new rows.
        this.monitorData = null;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row, since any row's value may have changed.
     */
    public void updateDataStream(ParameterMonitorDataModel monitorData) {
        this.monitorData = monitorData;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llParamItem;
        TextView tvParamName;
        TextView tvParamValue;

        public ViewHolder(View itemView) {
            super(itemView);
            llParamItem = itemView.findViewById(R.id.ll_dpf_data_stream_item);
            tvParamName = itemView.findViewById(R.id.tv_dpf_data_stream_name);
            tvParamValue = itemView.findViewById(R.id.tv_dpf_data_stream_value);
        }
    }
}
