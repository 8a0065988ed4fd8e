/*
 * Base for assistant status-update handlers: payload element 0 is converted to an UpdateStatusMsg,
 * and the subclass never receives null.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;

import java.util.List;

public abstract class OnAssistantUpdateStatusListener extends DefaultMessageListener{

    @Override
    protected void accept(List<Object> data) {
        UpdateStatusMsg msg = obtainParameter(data, 0, UpdateStatusMsg.class);
        // If obtainParameter returns null, an empty UpdateStatusMsg is passed instead, so
        // onUpdateStatus implementations need no null check.
        onUpdateStatus(null != msg ? msg : new UpdateStatusMsg());
    }

    public abstract void onUpdateStatus(UpdateStatusMsg msg);
}
