/*
 * Builds a TaskInviteMsg from a generic TaskTempMsg: accept reads the first argument as
 * TaskTempMsg, copies its codes, reason, receiver, router name, party and device info and the
 * remote AV call flag onto a new TaskInviteMsg, then passes that to onTaskInvite.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskInviteMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskTempMsg;

import java.util.List;

public abstract class OnTaskInviteListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        TaskInviteMsg data = new TaskInviteMsg();
        // model is dereferenced on the next line, so a null result throws NullPointerException
        // before anything is copied.
        TaskTempMsg model = obtainParameter(args, 0, TaskTempMsg.class);
        data.code = model.code;
        data.reason = model.reason;
        data.receiver = model.receiver;
        data.taskCode = model.taskCode;
        data.routerName = model.routerName;
        data.generalTaskCode = model.generalTaskCode;
        // Only the fields listed here are carried over, so a field added to TaskTempMsg but not
        // copied here never reaches the subclass.
        data.setRecipientInfo(model.recipientInfo);
        data.setSenderInfo(model.senderInfo);
        data.setDeviceInfo(model.deviceInfo);
        // Reads the flag through isRemoteAVCall(), whereas the transfer listener reads the field
        // of the same name directly.
        data.setRemoteAVCall(model.isRemoteAVCall());
        onTaskInvite(data);
    }

    protected abstract void onTaskInvite(TaskInviteMsg msg);

}
