package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.tools.ResourcesHelper;

/**
 * The DTC types a screen can read, one row each with the type's description.
 */
public class DefaultDtcTypeListAdapter extends BaseListAdapter<DtcType> {

    public DefaultDtcTypeListAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_default_dtc_type, parent, false);
        }
        ((TextView) convertView).setText(ResourcesHelper.getDtcTypeDescription(getContext(), getItem(position)));
        return convertView;
    }
}
