package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskInviteMsg;

/** An invitation of another expert into the remote task. */
public class TaskInviteDataModel extends DefaultDataModel {
    private TaskInviteMsg taskInviteMsg;

    public TaskInviteMsg getTaskInviteMsg() {
        return taskInviteMsg;
    }

    public void setTaskInviteMsg(TaskInviteMsg taskInviteMsg) {
        this.taskInviteMsg = taskInviteMsg;
    }
}
