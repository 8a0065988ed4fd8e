/*
 * Base for CAN channel close handlers; the payload is ignored, so every message that arrives
 * triggers onCloseCanChannel with no arguments.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.util.List;

public abstract class OnCanBusCloseChannelListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> data) {
        onCloseCanChannel();
    }

    protected abstract void onCloseCanChannel();
}
