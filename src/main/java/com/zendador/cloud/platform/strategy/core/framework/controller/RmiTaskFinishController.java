/*
 * Declares a task-finish controller over TaskInfoDataModel with two finish overloads, both of
 * which take a TaskFinishMsg.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;

public interface RmiTaskFinishController extends RmiController<TaskInfoDataModel> {
    String ControllerName = "taskFinishController";

    DataModelObservable<TaskInfoDataModel> finish(TaskFinishMsg finishMsg);

    /**
     * Adds an explicit task id string to the TaskFinishMsg argument.
     */
    DataModelObservable<TaskInfoDataModel> finish(String taskId, TaskFinishMsg finishMsg);
}
