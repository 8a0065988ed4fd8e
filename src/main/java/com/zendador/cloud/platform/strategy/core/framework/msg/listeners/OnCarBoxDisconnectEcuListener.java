/*
 * Base for ECU-disconnect handlers; the payload is ignored, so every message that arrives triggers
 * onDisconnectEcu.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.util.List;

public abstract class OnCarBoxDisconnectEcuListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> data) {
        onDisconnectEcu();
    }

    public abstract void onDisconnectEcu();
}
