/*
 * Decodes the first argument as a RouterDataModel and passes it to onFinish, which, unlike most
 * hooks here, is public and can be called directly.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;

import java.util.List;

public abstract class OnRouterFinishListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        onFinish(obtainParameter(args, index++, RouterDataModel.class));
    }

    public abstract void onFinish(RouterDataModel model);

}
