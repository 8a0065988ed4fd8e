package com.zendador.cloud.platform.strategy.core.ui.adapters.obdInfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;

/**
 * The codes an OBD info DTC read gave, one row each: the code, its content and its state.
 */
public class DefaultOBDInfoDtcInfoListAdapter extends BaseListAdapter<ValueFormData> {

    public DefaultOBDInfoDtcInfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_obd_info_dtc, parent, false);
        }
        ValueFormData item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_id)).setText(item.getId());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_value)).setText(item.getValue());
        return convertView;
    }
}
