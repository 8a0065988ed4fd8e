/*
 * Builds a TaskReplaceHostMsg from the first argument read as a TaskTempMsg, copying codes,
 * reason, receiver, router name and party and device info, then calls onTaskReplaceHost.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskReplaceHostMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskTempMsg;

import java.util.List;

public abstract class OnTaskReplaceHostListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        TaskReplaceHostMsg data = new TaskReplaceHostMsg();
        // Every copy below dereferences model, so a null result throws NullPointerException before
        // the hook runs.
        TaskTempMsg model = obtainParameter(args, 0, TaskTempMsg.class);
        data.code = model.code;
        data.reason = model.reason;
        data.receiver = model.receiver;
        data.taskCode = model.taskCode;
        data.routerName = model.routerName;
        data.generalTaskCode = model.generalTaskCode;
        data.setRecipientInfo(model.recipientInfo);
        data.setSenderInfo(model.senderInfo);
        // Unlike invite and transfer, the remote AV call flag is not copied, so it keeps whatever
        // default TaskReplaceHostMsg gives it.
        data.setDeviceInfo(model.deviceInfo);
        onTaskReplaceHost(data);
    }

    protected abstract void onTaskReplaceHost(TaskReplaceHostMsg msg);

}
