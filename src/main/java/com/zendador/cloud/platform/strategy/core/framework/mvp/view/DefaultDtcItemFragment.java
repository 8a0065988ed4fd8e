package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.DtcFaultPhenomenaBean;
import com.zendador.cloud.platform.strategy.core.bean.DtcFunctionBean;
import com.zendador.cloud.platform.strategy.core.bean.PartsAndFailureModeBean;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcItemFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultDtcItemViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDtcItemPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

/**
 * One DTC of the list read (the route's "id"): its code and content, then its freeze frame and
 * X-set values as the box gives them. Closing the screen closes the item on the box side first.
 */
@RequiresPresenter(DefaultDtcItemPresenterImpl.class)
public class DefaultDtcItemFragment extends BaseRemoteFragment<DefaultDtcItemPresenterImpl, DtcInfoDataModel>
        implements IDefaultDtcItemFunction.View {

    @RouterParam("id")
    protected String id;

    protected DefaultDtcItemViewHolder viewHolder;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Router.inject(this.gainActivity(), this);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.dtc_info_detail);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultDtcItemViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = new DefaultDtcItemViewHolder(contentView);
    }

    @Override
    public void onDisplayTechnicianLocal() {
        getPresenter().loadDtcItem(id);
    }

    @Override
    public void onDisplayExpertRemote() {
        getPresenter().loadDtcItem(id);
    }

    @Override
    public void showDtcItemTitle(String dtcCode) {
        getTitleBar().setTitle(dtcCode);
    }

    @Override
    public void setFreezeFrameTitle(String freezeNo) {
        viewHolder.setFreezeFrameTitle(freezeNo);
    }

    @Override
    public void showDtcItem(DtcInfoEntity dtcInfo) {
        viewHolder.setDtcInfo(dtcInfo);
    }

    @Override
    public void showFaultPhenomena(List<DtcFaultPhenomenaBean> faultPhenomena) {
    }

    @Override
    public void showParts(List<PartsAndFailureModeBean> partList) {
    }

    @Override
    public void showFunction(List<DtcFunctionBean> functionList) {
    }

    @Override
    public void showFreezeFrameInfos(List<FreezeFrameInfoEntity> freezeFrameInfos) {
        viewHolder.setFreezeFrameInfos(freezeFrameInfos);
    }

    @Override
    public void showXsetInfos(List<XsetInfoEntity> xsetInfos) {
        viewHolder.setXsetInfos(xsetInfos);
    }

    @Override
    public void closeItem(ExecuteConsumer<Boolean> callback) {
        getPresenter().closeItem(v -> {
            getUiHelper().dismissProgress();
            callback.accept(true);
        });
    }
}
