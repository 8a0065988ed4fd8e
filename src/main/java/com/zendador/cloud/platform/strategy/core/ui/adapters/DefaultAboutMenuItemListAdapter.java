package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AboutMenuItemEntity;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormSimpleItemView;

/**
 * The about page's entries: the entry's text and its value; a tap opens the entry's page.
 */
public class DefaultAboutMenuItemListAdapter extends BaseListAdapter<AboutMenuItemEntity> {

    public DefaultAboutMenuItemListAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        FormSimpleItemView itemView = convertView == null ? new FormSimpleItemView(getContext()) : (FormSimpleItemView) convertView;
        AboutMenuItemEntity item = getItem(position);
        itemView.setItemName(item.getName());
        itemView.setItemValue(item.getValue());
        itemView.setOnClickListener(Check.isEmpty(item.getRouterName()) ? null : v ->
                RouterWrapper.newBuilder(getContext()).setRouterName(item.getRouterName()).build().start());
        return itemView;
    }
}
