package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.util.List;

/**
 * Registers as a message listener but discards every message: accept has an empty body, and no
 * hook is declared for subclasses.
 */
public abstract class OnTaskTransferUpdateListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {}

}
