/*
 * Declares a task-transfer controller over TaskInfoDataModel with one call that transfers to the
 * expert given as an ExpertUserEntity and returns an observable of the model.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;

public interface RmiTaskTransferController extends RmiController<TaskInfoDataModel> {
    String ControllerName = "taskTransferController";

    DataModelObservable<TaskInfoDataModel> transfer(ExpertUserEntity expertUserEntity);
}
