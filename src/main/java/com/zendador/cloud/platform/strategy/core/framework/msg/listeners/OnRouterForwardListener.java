/*
 * Decodes the first argument as a RouterDataModel and passes it to the public onForward hook.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;

import java.util.List;

public abstract class OnRouterForwardListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        // Only index 0 is read, and any further arguments are ignored.
        onForward(obtainParameter(args, index++, RouterDataModel.class));
    }

    public abstract void onForward(RouterDataModel model);

}
