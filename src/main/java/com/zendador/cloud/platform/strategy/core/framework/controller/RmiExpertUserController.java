/*
 * Declares a controller over ExpertUserDataModel that lists expert users, queries users or seating
 * by district id, and makes transferRemote or requestRemote calls with a chosen ExpertUserEntity.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;

public interface RmiExpertUserController extends RmiController<ExpertUserDataModel> {
    String ControllerName = "expertUserController";

    DataModelObservable<ExpertUserDataModel> queryUserList();
    DataModelObservable<ExpertUserDataModel> queryUserSeating(String districtId);

    DataModelObservable<ExpertUserDataModel> queryUser(String districtId);
    DataModelObservable<ExpertUserDataModel> transferRemote(ExpertUserEntity expertUserEntity);
    /**
     * Besides the chosen expert, it takes a user id and a task id as plain strings.
     */
    DataModelObservable<ExpertUserDataModel> requestRemote(ExpertUserEntity expertUserEntity, String userId, String taskId);
}
