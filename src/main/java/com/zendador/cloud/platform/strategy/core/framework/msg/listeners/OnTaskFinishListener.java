/*
 * Decodes the first argument as a TaskFinishMsg and forwards it to onTaskFinish.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;

import java.util.List;

public abstract class OnTaskFinishListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        // The message type is requested directly, with no intermediate TaskTempMsg copy as in the
        // invite and transfer listeners.
        onTaskFinish(obtainParameter(args, index++, TaskFinishMsg.class));
    }

    protected abstract void onTaskFinish(TaskFinishMsg msg);

}
