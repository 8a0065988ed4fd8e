package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

/** A fault code of a one-key read: its code, content and status. */
public class DefaultOnekeyDiagnoseDtcodeDetailViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_one_key_dtc_detail;

    public final TextView codeView;
    public final TextView contentView;
    public final TextView statusView;

    public DefaultOnekeyDiagnoseDtcodeDetailViewHolder(View rootView) {
        super(rootView);
        codeView = rootView.findViewById(R.id.tv_dtc_name);
        contentView = rootView.findViewById(R.id.tv_dtc_content);
        statusView = rootView.findViewById(R.id.tv_dtc_status);
    }

    /** Shows the code; none (nothing selected) leaves the fields empty. */
    public void initView(DtcInfoEntity dtc) {
        codeView.setText(dtc == null ? "" : dtc.code);
        contentView.setText(dtc == null ? "" : dtc.content);
        statusView.setText(dtc == null || dtc.value == null ? "" : dtc.value);
    }
}
