/*
 * Binds name, value and unit entries into the rows of a list view. Each row view is inflated once
 * and then recycled.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;

public class DefaultXsetInfoListAdapter extends BaseListAdapter<XsetInfoEntity> {

    public DefaultXsetInfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int i, View view, ViewGroup viewGroup) {
        if(view == null){
            view = getInflater().inflate(R.layout.adapter_xset_info, null);
        }

        // A new holder is built on every bind, so the three view lookups run again even for a
        // recycled view. The holder is not stored on the view.
        ViewHolder holder = new ViewHolder(view);
        XsetInfoEntity item = getItem(i);
        holder.itemDtcXSetName.setText(item.name);
        holder.itemDtcXSetValue.setText(item.value);
        holder.itemDtcXSetUnit.setText(item.unitName);

        return view;
    }

    private class ViewHolder{
        private TextView itemDtcXSetName;
        private TextView itemDtcXSetValue;
        private TextView itemDtcXSetUnit;

        public ViewHolder(View convertView) {
            itemDtcXSetName = parseView(convertView, R.id.xset_info_name);
            itemDtcXSetValue = parseView(convertView, R.id.xset_info_value);
            itemDtcXSetUnit = parseView(convertView, R.id.xset_info_unit);
        }
    }
}
