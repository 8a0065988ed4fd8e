/*
 * Declares a task-cancel controller over TaskInfoDataModel with one call that cancels a task by
 * its id string and returns an observable of the model.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;

public interface RmiTaskCancelController extends RmiController<TaskInfoDataModel> {
    String ControllerName = "taskCancelController";

    DataModelObservable<TaskInfoDataModel> cancel(String taskId);
}
