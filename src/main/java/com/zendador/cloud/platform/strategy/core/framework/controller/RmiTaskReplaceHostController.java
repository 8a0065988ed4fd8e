/*
 * Declares a controller over TaskReplaceHostDataModel with one replaceHost call that takes the
 * chosen expert as an ExpertUserEntity and returns an observable of the model.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskReplaceHostDataModel;

public interface RmiTaskReplaceHostController extends RmiController<TaskReplaceHostDataModel> {
    String ControllerName = "taskReplaceHostController";

    DataModelObservable<TaskReplaceHostDataModel> replaceHost(ExpertUserEntity expertUserEntity);
}
