package com.zendador.cloud.platform.strategy.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;

import java.util.List;

/**
 * 故障码详情里的冻结帧（或 Xset）表：标题一行，下面每项一行"名称：值 单位"。
 * (FenreTecDtcItemDetailViewHolder is its only user.)
 */
public class DtcFrameInfoView extends LinearLayout {
    private final TextView title;
    private final LinearLayout rows;
    private String titleText;

    public DtcFrameInfoView(Context context) {
        this(context, null);
    }

    public DtcFrameInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setTextColor(Color.parseColor("#212121"));
        title.setTextSize(15);
        addView(title);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        addView(rows);
    }

    /** The table's title; an empty one shows the number of rows ("冻结帧(3)"). */
    public void setFreezeFrameTitle(String name) {
        titleText = name;
        title.setText(TextUtils.isEmpty(name) ? "冻结帧(" + rows.getChildCount() + ")" : name);
    }

    public void setFreezeFrameInfos(List<FreezeFrameInfoEntity> infos) {
        rows.removeAllViews();
        for (FreezeFrameInfoEntity e : infos) {
            addRow(e.name, e.value, e.unitName);
        }
        setFreezeFrameTitle(titleText);
    }

    public void setXsetInfos(List<XsetInfoEntity> infos) {
        rows.removeAllViews();
        for (XsetInfoEntity e : infos) {
            addRow(e.name, e.value, e.unitName);
        }
        title.setText(TextUtils.isEmpty(titleText) ? "Xset(" + infos.size() + ")" : titleText);
    }

    private void addRow(String name, String value, String unit) {
        TextView row = new TextView(getContext());
        row.setTextColor(Color.parseColor("#424242"));
        row.setPadding(0, 4, 0, 4);
        row.setText(name + "：" + (value == null ? "" : value) + (TextUtils.isEmpty(unit) ? "" : " " + unit));
        rows.addView(row);
    }
}
