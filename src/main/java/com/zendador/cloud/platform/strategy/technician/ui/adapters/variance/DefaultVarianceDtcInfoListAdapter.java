package com.zendador.cloud.platform.strategy.technician.ui.adapters.variance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDtcInfoListAdapter;

/** The codes read, as the DTC list shows them; a tap opens the code's variance page. */
public class DefaultVarianceDtcInfoListAdapter extends DefaultDtcInfoListAdapter {

    private long clickTime;

    public DefaultVarianceDtcInfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        View row = super.bindView(position, convertView, parent);
        DtcInfoEntity data = getItem(position);
        row.setOnClickListener(v -> {
            if (clickTime < System.currentTimeMillis() - 1500) {
                clickTime = System.currentTimeMillis();
                RouterWrapper.newBuilder(getContext())
                        .setRouterName("detection$variance$dtc_item")
                        .setParams(RouterWrapper.ParameterBuilder.create()
                                .addParam("id", data.id)
                                .addParam("code", data.code)
                                .addParam("is_show_ll02", false)
                                .build())
                        .build()
                        .start();
            }
        });
        return row;
    }
}
