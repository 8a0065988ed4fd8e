/*
 * Unlike its dynamic-test siblings, which take a data model, this listener requests the first
 * argument as a DynamicTestMsg and passes it to onSetAndStop.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.DynamicTestMsg;

import java.util.List;

public abstract class OnDynamicTestSetAndStopListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        onSetAndStop(obtainParameter(args, index++, DynamicTestMsg.class));
    }

    /**
     * Subclasses implement the stop handling, and accept adds nothing between decoding and this
     * call.
     */
    protected abstract void onSetAndStop(DynamicTestMsg msg);

}
