package com.zendador.cloud.platform.strategy.core.ui.base.remote;

import android.os.Bundle;
import android.text.TextUtils;

import com.zendador.sdk.rxbus.BusProvider;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.kit.base.view.LazyFragment;
import com.zendador.sdk.knife.Knife;

/**
 * A lazy pager fragment that follows the remote session: when its content is first built it calls
 * the display method of its side and mode; its remote listeners are dropped with it.
 */
public abstract class BaseRemoteLazyFragment<P extends DefaultPresenter, DM extends DataModel>
        extends LazyFragment<P> implements IDefaultView<DM>, RemoteModeBridge.Display {

    private final RemoteModeBridge remoteModeBridge = new RemoteModeBridge(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Knife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDisplayLazy() {
        remoteModeBridge.onDisplay();
    }

    @Override
    public void onDestroy() {
        remoteModeBridge.removeRemoteMessageListeners();
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    public RemoteModeBridge getRemoteModeBridge() {
        return remoteModeBridge;
    }

    protected void unregisterRemoteMessageListeners() {
        remoteModeBridge.removeRemoteMessageListeners();
    }

    @Override
    public void onChangedDataModel(DM dataModel) {}

    @Override
    public void onUpdateDataModel(DM value) {}

    @Override
    public void onError(Throwable throwable) {
        getUiHelper().dismissProgress();
        if (!TextUtils.isEmpty(throwable.getMessage())) getUiHelper().showTips(throwable.getMessage());
    }
}
