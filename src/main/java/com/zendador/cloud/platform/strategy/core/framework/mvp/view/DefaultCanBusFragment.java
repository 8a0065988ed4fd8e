package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanBusFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultCanBusPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultCanBusPageAdapter;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseTabBarFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 * The CAN bus screen: its pages (CAN data, filter, message) under tabs. Leaving it (the screen's
 * finish posts prepareReturn) closes an open channel and gives the box back to the ECU, then
 * closes the screen.
 */
@RequiresPresenter(DefaultCanBusPresenterImpl.class)
public class DefaultCanBusFragment extends BaseTabBarFragment<DefaultCanBusPresenterImpl, CanBusDataModel>
        implements IDefaultCanBusFunction.View {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CanBusEvent.prepareReturn().register(this, v -> getPresenter().reconnectEcu());
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.detection_menu_label_can_bus);
    }

    @Override
    protected void initIndicatorViewPager(@NonNull IndicatorViewPager indicatorViewPager) {
        indicatorViewPager.setPageOffscreenLimit(2);
        indicatorViewPager.setAdapter(new DefaultCanBusPageAdapter(getActivity(), getChildFragmentManager()));
    }

    @Override
    protected void onDisplay() {
    }

    @Override
    public void onReconnectedEcu() {
        CanBusEvent.finish().post();
    }

    @Override
    public void onUpdateDataModel(CanBusDataModel dataModel) {
        if (!dataModel.isSuccessful() && !TextUtils.isEmpty(dataModel.getMessage())) {
            getUiHelper().showTips(dataModel.getMessage());
        }
    }
}
