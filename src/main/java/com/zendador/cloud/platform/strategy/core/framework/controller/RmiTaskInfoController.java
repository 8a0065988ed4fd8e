/*
 * Declares a task-info controller with one paged list call that takes a page number, page size and
 * type and returns an observable of TaskInfoDataModel.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;

public interface RmiTaskInfoController extends RmiController<DefaultDataModel> {

    DataModelObservable<TaskInfoDataModel> list(int pageNum, int pageSize, int type);
}
