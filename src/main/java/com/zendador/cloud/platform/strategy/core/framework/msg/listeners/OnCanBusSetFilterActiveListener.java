/*
 * Base for CAN filter activation handlers: accept converts payload element 0 to a
 * CanBusMsg.SetFilterActive and forwards it unchanged to the subclass's onSetFilterActive.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;

import java.util.List;

public abstract class OnCanBusSetFilterActiveListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> data) {
        onSetFilterActive(obtainParameter(data, 0, CanBusMsg.SetFilterActive.class));
    }

    protected abstract void onSetFilterActive(CanBusMsg.SetFilterActive msg);
}
