/*
 * Builds the DTC info screen on top of the base holder: it shows the reset control, hides the
 * filter, and binds one adapter to a spinner of DTC types and another to the DTC info list. The
 * adapters are public fields so outside code can fill them.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder.obdInfo;

import android.view.View;
import android.widget.ListView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDtcTypeListAdapter;
import com.zendador.cloud.platform.strategy.core.ui.adapters.obdInfo.DefaultOBDInfoDtcInfoListAdapter;

public class DefaultOBDInfoDtcInfoViewHolder extends DefaultOBDInfoBaseViewHolder {

    public CompatSpinner dtcTypeSpinner;
    public DefaultDtcTypeListAdapter dtcTypeListAdapter;
    public DefaultOBDInfoDtcInfoListAdapter dtcInfoListAdapter;

    public DefaultOBDInfoDtcInfoViewHolder(View view) {
        super(view);
        // Runs after super, so panelView is already resolved; without a panel these two calls do
        // nothing.
        showReset(true);
        showFilter(false);

        dtcTypeListAdapter = new DefaultDtcTypeListAdapter($context());
        // Unlike the base lookups, the spinner and list view are not null-checked, so the layout
        // must contain both ids or this constructor throws.
        dtcTypeSpinner = view.findViewById(R.id.dtc_spinner);
        dtcTypeSpinner.setAdapter(dtcTypeListAdapter);

        dtcInfoListAdapter = new DefaultOBDInfoDtcInfoListAdapter($context());
        ListView listView = view.findViewById(R.id.dtc_info_list_view);
        listView.setAdapter(dtcInfoListAdapter);
    }

}
