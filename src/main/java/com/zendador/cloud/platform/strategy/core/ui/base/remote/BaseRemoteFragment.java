package com.zendador.cloud.platform.strategy.core.ui.base.remote;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;

/**
 * A title-bar fragment that follows the remote session: once displayed it calls the display
 * method of its side and mode; its remote listeners are dropped with it.
 */
public abstract class BaseRemoteFragment<P extends DefaultPresenter, DM extends DataModel>
        extends DefaultTitleBarFragment<P, DM> implements RemoteModeBridge.Display {

    private final RemoteModeBridge remoteModeBridge = new RemoteModeBridge(this);

    /** Shortly after the first resume: the display method of this side and mode. */
    @Override
    protected void onDisplay() {
        remoteModeBridge.onDisplay();
    }

    @Override
    public void onDestroy() {
        remoteModeBridge.removeRemoteMessageListeners();
        super.onDestroy();
    }

    public RemoteModeBridge getRemoteModeBridge() {
        return remoteModeBridge;
    }

    protected void unregisterRemoteMessageListeners() {
        remoteModeBridge.removeRemoteMessageListeners();
    }
}
