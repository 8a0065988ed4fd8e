package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskReplaceHostMsg;

/** A request that another expert becomes the host of the remote task. */
public class TaskReplaceHostDataModel extends DefaultDataModel {
    private TaskReplaceHostMsg taskReplaceHostMsg;

    public TaskReplaceHostMsg getTaskReplaceHostMsg() {
        return taskReplaceHostMsg;
    }

    public void setTaskReplaceHostMsg(TaskReplaceHostMsg taskReplaceHostMsg) {
        this.taskReplaceHostMsg = taskReplaceHostMsg;
    }
}
