/*
 * Declares a task-invite controller over TaskInviteDataModel with one call that invites the expert
 * given as an ExpertUserEntity and returns an observable of the model.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInviteDataModel;

public interface RmiTaskInviteController extends RmiController<TaskInviteDataModel> {
    String ControllerName = "taskInviteController";

    DataModelObservable<TaskInviteDataModel> invite(ExpertUserEntity expertUserEntity);
}
