/*
 * Binds the widgets of the verify-model layout: a VIN field with history, a check button, a
 * smart-diagnosis container and the series and model labels.
 */
package com.privobex.fenretec_sdk.ui.framework.mvp.holder;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.privobex.fenretec_core.ui.widget.HistoryEditText;
import com.privobex.fenretec_sdk.R;

public class FenreTecVerifyModelViewHolder extends ViewHolder {
    /**
     * The constructor expects a view inflated from this layout.
     */
    public static final int LAYOUT_ID = R.layout.fragment_fenretec_verify_model;

    public HistoryEditText et_vin;
    public Button btn_check;

    public LinearLayout ll_smart_diagnosis;

    public TextView tv_series;
    public TextView tv_model;


    public FenreTecVerifyModelViewHolder(View contentView) {
        super(contentView);
        // Each cast assumes the id exists with this widget type. A wrong type throws
        // ClassCastException; an absent id leaves the field null.
        et_vin = (HistoryEditText) contentView.findViewById(R.id.et_vin);
        btn_check = (Button) contentView.findViewById(R.id.btn_check);

        ll_smart_diagnosis = (LinearLayout) contentView.findViewById(R.id.ll_smart_diagnosis);

        tv_series = (TextView) contentView.findViewById(R.id.tv_series);
        tv_model = (TextView) contentView.findViewById(R.id.tv_model);
    }
}
