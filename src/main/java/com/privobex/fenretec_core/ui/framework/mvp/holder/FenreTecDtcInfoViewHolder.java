/*
 * Builds a custom title view with a name label and an arrow mark, a ListView of DTC info entries,
 * and a TitleDialog that lists DTC types. Choosing a type in the dialog posts a read event for
 * that single type and closes the dialog. Clicking the title toggles the dialog, but it only opens
 * after setDtcTypes has supplied a non-empty type list, which also reveals the arrow. The caller
 * places the title view obtained from getCustomTitleView; the info list is filled and read through
 * setDtcInfos and getDtcInfos.
 */
package com.privobex.fenretec_core.ui.framework.mvp.holder;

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
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDtcTypeListAdapter;
import com.privobex.fenretec_core.ui.framework.adapter.FenreTecDtcInfoListAdapter;

import java.util.List;

public class FenreTecDtcInfoViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_dtc_info;

    public FenreTecDtcInfoListAdapter dtcInfoListAdapter;
    private DefaultDtcTypeListAdapter dtcTypeListAdapter;
    private TitleDialog titleDialog;

    private View customTitleView;
    private TextView titleTextView;
    private View markArrowView;

    /**
     * Stays false until setDtcTypes receives at least one type; it only gates opening the dialog,
     * never closing it.
     */
    private boolean isCanShowDialog = false;

    public FenreTecDtcInfoViewHolder(Context context, View contentView) {
        super(contentView);
        // 自定义标题栏
        customTitleView = LayoutInflater.from(context).inflate(R.layout.widget_view_multi_title, null);
        // The title view is inflated with no parent, so it is attached nowhere until the caller
        // adds it.
        titleTextView = customTitleView.findViewById(R.id.multi_title_name);
        markArrowView = customTitleView.findViewById(R.id.multi_title_mark_arrow);

        // 信息列表适配
        ListView dtcInfoListView = (ListView) contentView.findViewById(R.id.dtc_info_list_view);
        // Assigns the field and installs the adapter in one expression.
        dtcInfoListView.setAdapter(dtcInfoListAdapter = new FenreTecDtcInfoListAdapter(context));
        // 信息类型适配
        dtcTypeListAdapter = new DefaultDtcTypeListAdapter(context);
        // 信息类型选择对话框
        titleDialog = new TitleDialog(context);
        titleDialog.setAdapter(dtcTypeListAdapter);
        // Initial anchor only; setDtcTypes replaces it with the view it is given.
        titleDialog.setAnchorView(customTitleView);
        titleDialog.setOnItemClickListener((parent, view, position, id) -> {
            // The type is looked up by the clicked position and posted as a one-element array.
            DtcType dtcType = dtcTypeListAdapter.getItem(position);
            DtcInfoEvent dtcInfoEvent = DtcInfoEvent.readDtcInfo();
            dtcInfoEvent.post(new DtcType[]{dtcType});
            titleDialog.dismiss();
        });

        customTitleView.setOnClickListener(view -> {
            // Closing is always allowed, so an open dialog can still be dismissed after the type
            // list has become empty.
            if (titleDialog != null) {
                if (titleDialog.isShowing()) {
                    titleDialog.dismiss();
                } else {
                    if (isCanShowDialog) {
                        titleDialog.show();
                    }
                }
            }
        });
    }


    public View getCustomTitleView() {
        return customTitleView;
    }


    /**
     * Takes a string resource id, while setTitle takes literal text.
     */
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
        // Null and an empty list both disable the dialog and hide the arrow; a list of 3 types
        // shows the arrow and allows opening.
        isCanShowDialog = dtcTypes != null && dtcTypes.size() > 0;
        markArrowView.setVisibility(isCanShowDialog ? View.VISIBLE : View.GONE);
        // The anchor and adapter list are updated even when there are no types, and the adapter
        // receives the null list as given.
        titleDialog.setAnchorView(titleView);
        dtcTypeListAdapter.setList(dtcTypes);
    }
}
