/*
 * Passes the first message argument, requested as a DynamicTestDataModel, to the subclass's onGet
 * hook.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;

import java.util.List;

public abstract class OnGetNotificationListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        onGet(obtainParameter(args, index++, DynamicTestDataModel.class));
    }

    /**
     * Takes the same model type as the set-notification listener, so one payload shape serves both
     * get and set.
     */
    protected abstract void onGet(DynamicTestDataModel model);

}
