package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultXsetInfoListAdapter;

import java.util.List;

/**
 * One DTC: its code and content, and (when read) its freeze frame and X-set values.
 */
public class DefaultDtcItemViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_dtc_item;

    private final TextView dtcCode, dtcContent, freezeFrameTitle;
    private final ListView freezeFrameListView, xsetListView;
    private final BaseListAdapter<FreezeFrameInfoEntity> freezeFrameAdapter;
    private final DefaultXsetInfoListAdapter xsetAdapter;

    public DefaultDtcItemViewHolder(View contentView) {
        super(contentView);
        dtcCode = contentView.findViewById(R.id.tv_dtc_name);
        dtcContent = contentView.findViewById(R.id.tv_dtc_content);
        freezeFrameTitle = contentView.findViewById(R.id.tv_freeze_frame_title);
        freezeFrameListView = contentView.findViewById(R.id.dtc_frame_view);
        xsetListView = contentView.findViewById(R.id.dtc_xset_view);
        // A freeze frame value shows as an X-set value does: name, value, unit.
        freezeFrameListView.setAdapter(freezeFrameAdapter = new BaseListAdapter<FreezeFrameInfoEntity>(contentView.getContext()) {
            @Override
            public View bindView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) convertView = getInflater().inflate(R.layout.adapter_xset_info, parent, false);
                FreezeFrameInfoEntity item = getItem(position);
                ((TextView) parseView(convertView, R.id.xset_info_name)).setText(item.name);
                ((TextView) parseView(convertView, R.id.xset_info_value)).setText(item.value);
                ((TextView) parseView(convertView, R.id.xset_info_unit)).setText(item.unitName);
                return convertView;
            }
        });
        xsetListView.setAdapter(xsetAdapter = new DefaultXsetInfoListAdapter(contentView.getContext()));
        freezeFrameListView.setVisibility(View.GONE);
        xsetListView.setVisibility(View.GONE);
    }

    public void setDtcInfo(DtcInfoEntity entity) {
        if (entity == null) return;
        dtcCode.setText(entity.code);
        dtcContent.setText(entity.content);
    }

    public void setFreezeFrameTitle(String title) {
        freezeFrameTitle.setText(title);
    }

    /** Null hides the list; an empty one still shows it. */
    public void setFreezeFrameInfos(List<FreezeFrameInfoEntity> infos) {
        freezeFrameListView.setVisibility(infos == null ? View.GONE : View.VISIBLE);
        freezeFrameAdapter.setList(infos);
    }

    public void setXsetInfos(List<XsetInfoEntity> infos) {
        xsetListView.setVisibility(infos == null ? View.GONE : View.VISIBLE);
        xsetAdapter.setList(infos);
    }
}
