/*
 * Decodes the first argument as a TaskCancelMsg and forwards it to the public onCancelTask hook.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskCancelMsg;

import java.util.List;

public abstract class OnTaskCancelListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        // Unlike the invite, transfer and replace-host listeners, no TaskTempMsg conversion is
        // done here.
        onCancelTask(obtainParameter(args, index++, TaskCancelMsg.class));
    }

    public abstract void onCancelTask(TaskCancelMsg msg);

}
