package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormSimpleItemView;

/**
 * One row a basic info item: its name and its value, in the two columns of the screen's header.
 */
public class DefaultBasicInfoListAdapter extends BaseListAdapter<BasicInfoEntity> {

    public DefaultBasicInfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        FormSimpleItemView itemView;
        if (convertView == null) {
            itemView = new FormSimpleItemView(getContext());
            itemView.setItemNameGravity(Gravity.CENTER);
            itemView.setItemValueGravity(Gravity.CENTER);
            itemView.setItemNameWeight(1f);
            itemView.setItemValueWeight(1f);
        } else {
            itemView = (FormSimpleItemView) convertView;
        }
        BasicInfoEntity info = getItem(position);
        itemView.setItemName(info.name);
        itemView.setItemValue(info.value);
        return itemView;
    }
}
