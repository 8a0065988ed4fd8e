package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanDataFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultCanDataViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultCanDataPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultCanDataModePagerAdapter;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteLazyFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.io.File;

/**
 * The CAN data page: the open button opens the chosen channel at the chosen baud, the presenter
 * then reads the box's frames and the raw (CAN) or DBC page below shows them; the close button
 * closes the channel. A remote open/close (the expert's) picks the channel and baud it names; a DBC
 * file the expert sent (downloaded by CanBusDataService) is then used to decode the frames.
 */
@RequiresPresenter(DefaultCanDataPresenterImpl.class)
public class DefaultCanDataFragment extends BaseRemoteLazyFragment<DefaultCanDataPresenterImpl, CanBusDataModel>
        implements IDefaultCanDataFunction.View {

    protected DefaultCanDataViewHolder mViewHolder;
    protected IndicatorViewPager mIndicatorViewPager;

    @Override
    protected int onBindLayoutId() {
        return DefaultCanDataViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        mViewHolder = new DefaultCanDataViewHolder(getCreatedView());
        mIndicatorViewPager = new IndicatorViewPager(mViewHolder.dataTypeIndicatorView, mViewHolder.dataContainerSlideViewPager);
        mIndicatorViewPager.setAdapter(new DefaultCanDataModePagerAdapter(gainActivity(), getChildFragmentManager()));
        mIndicatorViewPager.setOnIndicatorPageChangeListener((preItem, currentItem) -> getPresenter().changeTab(currentItem));

        CanBusEvent.start().register(this, channel ->
                getPresenter().openCanChannel(mViewHolder.getSelectedChannel(), mViewHolder.getSelectedBaud()));
        CanBusEvent.stop().register(this, v -> getPresenter().closeCanChannel());
        CanBusEvent.openCanChannel().register(this, model -> {
            CanBusType.Channel channel = model.getCanIndex() >= 0 ? CanBusType.Channel.values()[model.getCanIndex()] : null;
            CanBusType.Baud baud = model.getBaud() >= 0 ? CanBusType.Baud.values()[model.getBaud()] : null;
            onSelectedCanChannel(channel);
            onSelectedCanBaud(baud);
            getPresenter().openCanChannel(channel, baud);
        });
        CanBusEvent.closeCanChannel().register(this, v -> getPresenter().closeCanChannel());
        CanBusEvent.selectDbcFile().register(this, path -> {
            mViewHolder.selectDbcFileTextView.setText(new File(path).getName());
            getPresenter().selectDbcFile(path);
        });
        CanBusEvent.changeTab().register(this, tab -> mIndicatorViewPager.setCurrentItem(tab, false));
        CanBusEvent.pauseDisplay().register(this, paused -> mViewHolder.setMonitorOperation(!paused));
        CanBusEvent.dataTotalNumber().register(this, number ->
                mViewHolder.dataTotalNumberTextView.setText(getString(R.string.detection_can_bus_label_total_number, number)));
    }

    @Override
    public void onShowCanChannelStatus(boolean opened) {
        mViewHolder.setCanChannelStatus(opened);
    }

    @Override
    public void onSelectedCanChannel(CanBusType.Channel channel) {
        mViewHolder.setSelectedChannel(channel);
    }

    @Override
    public void onSelectedCanBaud(CanBusType.Baud baud) {
        mViewHolder.setSelectedBaud(baud);
    }

    @Override
    public void onUpdateDataModel(CanBusDataModel dataModel) {
        if (!dataModel.isSuccessful() && !TextUtils.isEmpty(dataModel.getMessage())) {
            getUiHelper().showTips(dataModel.getMessage());
        }
    }
}
