package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.ProductBasicInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnBasicInfoReadListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultBasicInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultBasicInfoViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultBasicInfoPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

/**
 * Basic info of the connected ECU: read on opening (locally, or by the expert through the remote
 * side), shown as name/value rows.
 */
@RequiresPresenter(DefaultBasicInfoPresenterImpl.class)
public class DefaultBasicInfoFragment
        extends BaseRemoteFragment<DefaultBasicInfoPresenterImpl, BasicInfoDataModel>
        implements IDefaultBasicInfoFunction.View {

    protected DefaultBasicInfoViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultBasicInfoViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        this.viewHolder = new DefaultBasicInfoViewHolder(getContext(), view);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.detection_menu_label_basic_info);
    }

    public void readBasicInfo() {
        getUiHelper().showProgress();
        getPresenter().readBasicInfo();
    }

    @Override
    public void showBasicInfo(List<BasicInfoEntity> basicInfos) {
        viewHolder.setBasicInfos(basicInfos);
    }

    @Override
    public void onDisplayTechnicianLocal() {
        readBasicInfo();
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // The expert's read request reads here; the controller answers the expert with the result.
        OnBasicInfoReadListener listener = new OnBasicInfoReadListener() {
            @Override
            protected void onReadBasicInfo(BasicInfoDataModel msg) {
                DefaultBasicInfoFragment.this.readBasicInfo();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        ProductBasicInfoControllerHandler.registerReadBasicInfoListener(listener);
    }

    @Override
    public void onDisplayExpertRemote() {
        readBasicInfo();
    }

    @Override
    public void onDisplayExpertMeeting() {
        // In a meeting the results read by the others are shown as they arrive.
        OnBasicInfoReadListener listener = new OnBasicInfoReadListener() {
            @Override
            protected void onReadBasicInfo(BasicInfoDataModel msg) {
                DefaultBasicInfoFragment.this.onUpdateDataModel(msg);
                DefaultBasicInfoFragment.this.showBasicInfo(msg.getInfos());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        ProductBasicInfoControllerHandler.registerReadBasicInfoListener(listener);
    }
}
