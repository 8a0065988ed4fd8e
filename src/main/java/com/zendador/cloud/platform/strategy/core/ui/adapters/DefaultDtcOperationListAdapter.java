package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.tools.ResourcesHelper;

import java.util.List;

/**
 * The operations on the DTC type shown: row 0 reads that type again, each further row clears one
 * type (PopupWindowTools posts the read or clear event by the row).
 */
public class DefaultDtcOperationListAdapter extends BaseListAdapter<DtcType> {

    public DefaultDtcOperationListAdapter(Context context, List<DtcType> operationTypes) {
        super(context);
        setList(operationTypes);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_default_dtc_type, parent, false);
        }
        String type = ResourcesHelper.getDtcTypeDescription(getContext(), getItem(position));
        int action = position == 0 ? R.string.dtc_info_read : R.string.dtc_info_clear;
        ((TextView) convertView).setText(getContext().getString(action) + " " + type);
        return convertView;
    }
}
