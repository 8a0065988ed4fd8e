package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.event.DtcInfoEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleDialog;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDtcInfoListAdapter;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDtcTypeListAdapter;

import java.util.List;

/**
 * DTC list screen: the list of codes read, and a title that drops the list of DTC types to read.
 */
public class DefaultDtcInfoViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_dtc_info;

    private final DefaultDtcInfoListAdapter dtcInfoListAdapter;
    private final DefaultDtcTypeListAdapter dtcTypeListAdapter;
    private final TitleDialog titleDialog;

    private final View customTitleView;
    private final TextView titleTextView;
    private final View markArrowView;

    private boolean isCanShowDialog = false;

    public DefaultDtcInfoViewHolder(Context context, View contentView) {
        super(contentView);
        customTitleView = LayoutInflater.from(context).inflate(R.layout.widget_view_multi_title, null);
        titleTextView = customTitleView.findViewById(R.id.multi_title_name);
        markArrowView = customTitleView.findViewById(R.id.multi_title_mark_arrow);

        ListView dtcInfoListView = contentView.findViewById(R.id.dtc_info_list_view);
        dtcInfoListView.setAdapter(dtcInfoListAdapter = new DefaultDtcInfoListAdapter(context));
        dtcTypeListAdapter = new DefaultDtcTypeListAdapter(context);
        titleDialog = new TitleDialog(context);
        titleDialog.setAdapter(dtcTypeListAdapter);
        titleDialog.setAnchorView(customTitleView);
        // Picking a type reads that type.
        titleDialog.setOnItemClickListener((parent, view, position, id) -> {
            DtcInfoEvent.readDtcInfo().post(dtcTypeListAdapter.getItem(position));
            titleDialog.dismiss();
        });
        customTitleView.setOnClickListener(view -> {
            if (titleDialog.isShowing()) {
                titleDialog.dismiss();
            } else if (isCanShowDialog) {
                titleDialog.show();
            }
        });
    }

    public View getCustomTitleView() {
        return customTitleView;
    }

    public void setText(int textId) {
        titleTextView.setText(textId);
    }

    public void setTitle(String text) {
        titleTextView.setText(text);
    }

    public void setDtcInfos(List<DtcInfoEntity> infos) {
        dtcInfoListAdapter.setList(infos);
    }

    public List<DtcInfoEntity> getDtcInfos() {
        return dtcInfoListAdapter.getList();
    }

    public void setDtcTypes(View titleView, List<DtcType> dtcTypes) {
        isCanShowDialog = dtcTypes != null && dtcTypes.size() > 0;
        markArrowView.setVisibility(isCanShowDialog ? View.VISIBLE : View.GONE);
        titleDialog.setAnchorView(titleView);
        dtcTypeListAdapter.setList(dtcTypes);
    }
}
