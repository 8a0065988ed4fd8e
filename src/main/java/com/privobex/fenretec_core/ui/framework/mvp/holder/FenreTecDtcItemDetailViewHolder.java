/*
 * Shows the detail of one DTC: text views for name, FMI line, content and description, plus two
 * DtcFrameInfoView panels, one for freeze-frame data and one for Xset data. Both panels start
 * hidden. A panel becomes visible when its setter receives a non-null list and is hidden again on
 * null. Most setters first check that their view exists, so the holder can work with layouts that
 * lack some of these views.
 */
package com.privobex.fenretec_core.ui.framework.mvp.holder;

import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.widget.DtcFrameInfoView;
import com.privobex.fenretec_core.R;

import java.util.List;

public class FenreTecDtcItemDetailViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_fenretec_dtc_item;

    private DtcFrameInfoView dtcFrameView;
    private DtcFrameInfoView dtcXsetView;
    protected TextView dtcName;
    protected TextView dtcFmi;
    protected TextView dtcContent;
    protected TextView dtcDesc;

    public FenreTecDtcItemDetailViewHolder(View contentView) {
        super(contentView);
        dtcFrameView = contentView.findViewById(R.id.dtc_frame_view);
        dtcXsetView = contentView.findViewById(R.id.dtc_xset_view);
        dtcName = contentView.findViewById(R.id.tv_dtc_name);
        dtcFmi = contentView.findViewById(R.id.tv_dtc_fmi);
        dtcContent = contentView.findViewById(R.id.tv_dtc_content);
        dtcDesc = contentView.findViewById(R.id.tv_dtc_desc);
        // Hidden until data arrives through setFreezeFrameInfos or setXsetInfos.
        if (dtcFrameView != null) {
            dtcFrameView.setVisibility(View.GONE);
        }
        if (dtcXsetView != null) {
            dtcXsetView.setVisibility(View.GONE);
        }
    }

    public void setDtcDesc(String desc) {
        if (dtcDesc != null) {
            dtcDesc.setText(desc);
        }
    }

    public void setDtcInfo(DtcInfoEntity entity) {
        // A null entity, or a layout without the FMI view, leaves both texts unchanged.
        if (entity != null && dtcFmi != null) {
            // Joins code and content with two spaces, e.g. code "P0100" and content "Sensor" give
            // "P0100  Sensor". The description is then overwritten with the content, so call
            // setDtcDesc afterwards if it should show different text.
            dtcFmi.setText(entity.code + "  " + entity.content);
            dtcDesc.setText(entity.content);
        }
    }

    public void setFreezeFrameTitle(String title) {
        // Only sets the title and does not change the panel's visibility.
        if (dtcFrameView != null) {
            dtcFrameView.setFreezeFrameTitle(title);
        }
    }

    public void setFreezeFrameInfos(List<FreezeFrameInfoEntity> freezeFrameInfos) {
        if (dtcFrameView == null) {
            return;
        }
        // Null hides the panel, but an empty list still shows it.
        if (freezeFrameInfos != null) {
            dtcFrameView.setVisibility(View.VISIBLE);
            dtcFrameView.setFreezeFrameInfos(freezeFrameInfos);
        } else {
            dtcFrameView.setVisibility(View.GONE);
        }
    }

    public void setXsetInfos(List<XsetInfoEntity> xsetInfos) {
        if (dtcXsetView == null) {
            return;
        }
        // Same rule as the freeze-frame panel: null hides it, and any list, even an empty one,
        // shows it.
        if (xsetInfos != null) {
            dtcXsetView.setVisibility(View.VISIBLE);
            dtcXsetView.setXsetInfos(xsetInfos);
        } else {
            dtcXsetView.setVisibility(View.GONE);
        }
    }

}
