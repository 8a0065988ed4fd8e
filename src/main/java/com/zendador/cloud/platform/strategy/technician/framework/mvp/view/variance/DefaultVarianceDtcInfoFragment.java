package com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance;

import android.view.View;
import android.widget.ListView;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDtcInfoFragment;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.variance.DefaultVarianceDtcInfoListAdapter;

import java.util.List;

/** The DTC list of a variance check: the codes read by type, each opening its variance page. */
public class DefaultVarianceDtcInfoFragment extends DefaultDtcInfoFragment {

    protected DefaultVarianceDtcInfoListAdapter adapter;

    @Override
    protected void onContentLayoutCreated(View container) {
        super.onContentLayoutCreated(container);
        ((ListView) container.findViewById(R.id.dtc_info_list_view)).setAdapter(adapter = new DefaultVarianceDtcInfoListAdapter(getContext()));
    }

    @Override
    public void showDtcInfo(DtcType dtcType, List<DtcInfoEntity> dtcInfoList) {
        super.showDtcInfo(dtcType, dtcInfoList);
        adapter.setList(dtcInfoList);
    }
}
