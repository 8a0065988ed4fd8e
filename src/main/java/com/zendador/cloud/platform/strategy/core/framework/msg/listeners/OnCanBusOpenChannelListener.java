/*
 * Base for CAN channel open handlers: accept converts payload element 0 to a CanBusDataModel and
 * forwards it unchanged to onOpenCanChannel.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;

import java.util.List;

public abstract class OnCanBusOpenChannelListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> data) {
        onOpenCanChannel(obtainParameter(data, 0, CanBusDataModel.class));
    }

    protected abstract void onOpenCanChannel(CanBusDataModel msg);
}
