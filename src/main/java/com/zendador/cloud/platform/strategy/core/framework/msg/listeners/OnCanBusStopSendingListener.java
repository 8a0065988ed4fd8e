/*
 * Base for CAN stop-sending handlers; the payload is ignored, so every message that arrives
 * triggers onStopSending.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.util.List;

public abstract class OnCanBusStopSendingListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> data) {
        onStopSending();
    }

    protected abstract void onStopSending();
}
