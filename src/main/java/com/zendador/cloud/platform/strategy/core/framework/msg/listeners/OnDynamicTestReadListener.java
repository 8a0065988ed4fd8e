/*
 * Adapts a remote message for subclasses: the first argument, requested as a DynamicTestDataModel,
 * is passed on to onReadTestInfo.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;

import java.util.List;

public abstract class OnDynamicTestReadListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        onReadTestInfo(obtainParameter(args, index++, DynamicTestDataModel.class));
    }

    /**
     * Receives the model exactly as obtainParameter returned it, because accept performs no checks
     * of its own.
     */
    protected abstract void onReadTestInfo(DynamicTestDataModel model);

}
