/*
 * Declares a remote controller over RemoteDataModel whose calls request, accept, refuse, transfer
 * or hang up a remote, and finish or cancel a task. Only cancelTask takes an argument, a task id;
 * the rest take none.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;

public interface RmiRemoteController extends RmiController<RemoteDataModel> {
    String ControllerName = "remoteController";

    DataModelObservable<RemoteDataModel> transferRemote();
    DataModelObservable<RemoteDataModel> acceptRemote();
    DataModelObservable<RemoteDataModel> refuseRemote();
    DataModelObservable<RemoteDataModel> finishTask();
    DataModelObservable<RemoteDataModel> requestRemote();
    DataModelObservable<RemoteDataModel> cancelTask(String taskId);
    DataModelObservable<RemoteDataModel> hangupRemote();
}
