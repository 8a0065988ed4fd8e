package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormSimpleItemView;
import com.zendador.sdk.update.UpdateInfoEntity;

import java.util.List;

/**
 * The upgrade menu: one row per update option (the software's name and its installed version); a tap
 * hands the row's option to the click consumer while the actions are enabled.
 */
public class DefaultUpgradeViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_upgrade;

    private final ListView itemsListView;
    private final BaseListAdapter<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> listAdapter;
    private ExecuteConsumer<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> onItemClick;
    private boolean enabled = true;

    public DefaultUpgradeViewHolder(View view) {
        super(view);
        itemsListView = view.findViewById(R.id.upgrade_items_listView);
        listAdapter = new BaseListAdapter<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>>(view.getContext()) {
            @Override
            public View bindView(int position, View convertView, ViewGroup parent) {
                FormSimpleItemView itemView = convertView == null ? new FormSimpleItemView(getContext()) : (FormSimpleItemView) convertView;
                Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>> item = getItem(position);
                itemView.setItemName(item.first.getUpdateTypeName());
                itemView.setItemValue(item.first.getLocalVersionName());
                itemView.setOnClickListener(v -> {
                    if (!enabled || onItemClick == null) return;
                    try {
                        onItemClick.accept(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                return itemView;
            }
        };
        itemsListView.setAdapter(listAdapter);
    }

    public void setUpdateItems(List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> items) {
        listAdapter.setList(items);
    }

    public void setOnItemClick(ExecuteConsumer<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> onItemClick) {
        this.onItemClick = onItemClick;
    }

    /** Off while a download runs; the rows show the installed versions again when it is back on. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        itemsListView.setEnabled(enabled);
        listAdapter.notifyDataSetChanged();
    }
}
