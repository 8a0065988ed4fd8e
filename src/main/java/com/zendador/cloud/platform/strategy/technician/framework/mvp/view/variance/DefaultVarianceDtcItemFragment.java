package com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance;

import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.kit.widget.StaticListView;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDtcItemFragment;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoConversion;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.variance.DefaultVarianceDtcItemPresenterImpl;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.variance.DefaultVarianceDtcFrameInfoAdapter;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.variance.OnVarianceUpdateListener;
import com.zendador.cloud.platform.strategy.technician.widget.variance.VarianceDtcFrameInfoView;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

/**
 * The variance page of one trouble code (the route's "id"): the code with its content, its freeze frame and its
 * environment values, each with the checker's remark (a tap edits it, and it is kept with the ECU's check).
 */
@RequiresPresenter(DefaultVarianceDtcItemPresenterImpl.class)
public class DefaultVarianceDtcItemFragment extends DefaultDtcItemFragment implements OnVarianceUpdateListener {

    protected DefaultVarianceDtcFrameInfoAdapter codeAdapter;
    protected VarianceDtcFrameInfoView freezeFrameView, xsetView;
    protected String dtcCode;

    protected DefaultVarianceDtcItemPresenterImpl presenter() {
        return (DefaultVarianceDtcItemPresenterImpl) getPresenter();
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_variance_dtc_item;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        codeAdapter = new DefaultVarianceDtcFrameInfoAdapter(getContext());
        codeAdapter.setUpdateListener(this);
        ((StaticListView) contentView.findViewById(R.id.variance_dtc_code_list)).setAdapter(codeAdapter);
        freezeFrameView = contentView.findViewById(R.id.variance_dtc_frame_view);
        xsetView = contentView.findViewById(R.id.variance_dtc_xset_view);
        freezeFrameView.setUpdateListener(this);
        xsetView.setUpdateListener(this);
        freezeFrameView.setVisibility(View.GONE);
        xsetView.setVisibility(View.GONE);
    }

    @Override
    public void showDtcItem(DtcInfoEntity dtcInfo) {
        if (dtcInfo == null) return;
        dtcCode = dtcInfo.code;
        codeAdapter.setList(presenter().check(VarianceInfoConversion.newInstance().dtcConversion(dtcInfo)));
    }

    @Override
    public void setFreezeFrameTitle(String freezeNo) {
        freezeFrameView.setFreezeFrameTitle(freezeNo);
    }

    @Override
    public void showFreezeFrameInfos(List<FreezeFrameInfoEntity> freezeFrameInfos) {
        freezeFrameView.setFreezeFrameInfos(presenter().check(VarianceInfoConversion.newInstance().freezeFrameConversion(dtcCode, freezeFrameInfos)));
    }

    @Override
    public void showXsetInfos(List<XsetInfoEntity> xsetInfos) {
        xsetView.setXsetInfos(presenter().check(VarianceInfoConversion.newInstance().xsetConversion(dtcCode, xsetInfos)));
    }

    @Override
    public void onUpdate(VarianceInfoBaseEntity entity) {
        presenter().update(entity);
    }
}
