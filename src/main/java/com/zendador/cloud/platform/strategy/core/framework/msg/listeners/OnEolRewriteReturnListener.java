/*
 * Signals an event that carries no payload: accept ignores the argument list entirely and only
 * calls onRewriteReturn.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.util.List;

public abstract class OnEolRewriteReturnListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onRewriteReturn();
    }

    protected abstract void onRewriteReturn();

}
