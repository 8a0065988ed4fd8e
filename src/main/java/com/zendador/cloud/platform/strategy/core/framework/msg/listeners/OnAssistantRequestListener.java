/*
 * Base for handlers of an assistant remote request: accept asks obtainParameter for payload
 * element 0 as a RemoteRequestMsg and passes the result straight to onRequestRemote, which
 * subclasses implement.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;

import java.util.List;

public abstract class OnAssistantRequestListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> data) {
        onRequestRemote(obtainParameter(data, 0, RemoteRequestMsg.class));
    }

    public abstract void onRequestRemote(RemoteRequestMsg msg);
}
