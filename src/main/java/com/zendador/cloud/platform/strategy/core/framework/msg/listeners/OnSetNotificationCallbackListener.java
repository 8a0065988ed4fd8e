/*
 * Reads the first argument as a DynamicTestDataModel and hands it to onSet; it pairs with the
 * get-notification listener, which takes the same model type.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;

import java.util.List;

public abstract class OnSetNotificationCallbackListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        onSet(obtainParameter(args, index++, DynamicTestDataModel.class));
    }

    protected abstract void onSet(DynamicTestDataModel model);

}
