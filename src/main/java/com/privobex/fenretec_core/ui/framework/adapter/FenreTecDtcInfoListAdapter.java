/*
 * List adapter that shows diagnostic trouble codes as "code:content" text rows and reports a
 * tapped entry to an OnDtcSelectedListener.
 */
package com.privobex.fenretec_core.ui.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;

public class FenreTecDtcInfoListAdapter extends BaseListAdapter<DtcInfoEntity> {
    private OnDtcSelectedListener listener;
    private long clickTime;

    public FenreTecDtcInfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // Rows are reused when convertView is given; the views inside are looked up again on each
        // bind through parseView.
        if (null == convertView) {
            convertView = getInflater().inflate(R.layout.adapter_dtc_info, null);
        }
        DtcInfoEntity faultData = getItem(position);

        View iconViewFault = parseView(convertView, R.id.dtc_item_icon_fault);
        TextView labelViewName = (TextView) parseView(convertView, R.id.dtc_item_name);

        iconViewFault.setVisibility(View.GONE);
        String code = faultData.code;
        String content = faultData.content;
        // An empty code shows only the content; otherwise, for example, code "A1" and content
        // "text" give "A1:text".
        if (Check.isEmpty(code)) {
            labelViewName.setText(content);
        } else {
            labelViewName.setText(code + ":" + content);
        }

        convertView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelectedDtc(faultData);
            }
            // clickTime only moves forward when it is more than 1500 ms old: stored 10000 with a
            // click at 11000 leaves it, a click at 11600 sets it to 11600. It does not gate the
            // listener call above.
            if (clickTime < System.currentTimeMillis() - 1500) {
                clickTime = System.currentTimeMillis();
            }
        });

        return convertView;
    }

    public void setOnDtcSelectedListener(OnDtcSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnDtcSelectedListener {
        void onSelectedDtc(DtcInfoEntity dtcInfo);
    }
}
