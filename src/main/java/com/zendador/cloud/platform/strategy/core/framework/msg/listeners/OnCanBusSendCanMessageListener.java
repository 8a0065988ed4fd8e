/*
 * Base for handlers that send CAN messages: accept converts payload element 0 to a
 * CanBusMsg.SendCanMessage and forwards it unchanged to onSendCanMessage.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;

import java.util.List;

public abstract class OnCanBusSendCanMessageListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> data) {
        onSendCanMessage(obtainParameter(data, 0, CanBusMsg.SendCanMessage.class));
    }

    protected abstract void onSendCanMessage(CanBusMsg.SendCanMessage msg);
}
