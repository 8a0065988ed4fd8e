/*
 * Lists DTC fault entries, one row per DtcInfoEntity, showing the code and content. A row tap
 * opens the DTC detail route with the entry's id and code. Taps within 1.5 seconds of the last
 * accepted tap are ignored, and one shared timestamp covers every row, not each row separately.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;

public class DefaultDtcInfoListAdapter extends BaseListAdapter<DtcInfoEntity> {

    /**
     * Time of the last accepted tap in milliseconds. It starts at 0, so the first tap always
     * passes, and it is shared by all rows.
     */
    private long clickTime;

    public DefaultDtcInfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.adapter_dtc_info, null);
        }

        DtcInfoEntity data = getItem(position);
        View faultIconView = parseView(convertView, R.id.dtc_item_icon_fault);
        TextView nameColumn = (TextView) parseView(convertView, R.id.dtc_item_name);

        // The fault icon is hidden on every bind, so it never shows.
        faultIconView.setVisibility(View.GONE);

        String faultCode = data.code;
        String faultContent = data.content;

        // An empty code shows only the content; otherwise it shows code and content joined by a
        // colon, such as "P0420:Catalyst efficiency low".
        if (Check.isEmpty(faultCode)) {
            nameColumn.setText(faultContent);
        } else {
            nameColumn.setText(faultCode + ":" + faultContent);
        }

        // A new listener is set on each bind and captures this row's entity, so a recycled view
        // opens the entry it currently shows.
        convertView.setOnClickListener(v -> {
            // Example: a tap at 10000 ms is accepted, a tap at 11000 ms is ignored because 10000
            // is not below 9500, and a tap at 11600 ms is accepted.
            if (clickTime < System.currentTimeMillis() - 1500) {
                clickTime = System.currentTimeMillis();

                // Opens the detail screen with the entry's id and code and with the is_show_ll02
                // flag set to false.
                RouterWrapper.newBuilder(getContext())
                        .setRouterName("detection$diagnosis$dtc_item")
                        .setParams(
                                RouterWrapper.ParameterBuilder.create()
                                        .addParam("id", data.id)
                                        .addParam("code", data.code)
                                        .addParam("is_show_ll02", false)
                                        .build()
                        )
                        .build()
                        .start();
            }
        });

        return convertView;
    }
}
