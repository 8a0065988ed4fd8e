/*
 * Performs the same conversion as the invite listener but produces a TaskTransferMsg: the first
 * argument is read as TaskTempMsg, its fields and remote AV call flag are copied over, and the
 * result goes to onTaskTransfer.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskTempMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskTransferMsg;

import java.util.List;

public abstract class OnTaskTransferListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        TaskTransferMsg data = new TaskTransferMsg();
        // model is dereferenced at once, so a null result throws NullPointerException before
        // onTaskTransfer is reached.
        TaskTempMsg model = obtainParameter(args, 0, TaskTempMsg.class);
        data.code = model.code;
        data.reason = model.reason;
        data.receiver = model.receiver;
        data.taskCode = model.taskCode;
        data.routerName = model.routerName;
        data.generalTaskCode = model.generalTaskCode;
        data.setRecipientInfo(model.recipientInfo);
        data.setSenderInfo(model.senderInfo);
        data.setDeviceInfo(model.deviceInfo);
        // Reads the isRemoteAVCall field directly, not through the getter used by the invite
        // listener.
        data.setRemoteAVCall(model.isRemoteAVCall);
        onTaskTransfer(data);
    }

    protected abstract void onTaskTransfer(TaskTransferMsg msg);

}
