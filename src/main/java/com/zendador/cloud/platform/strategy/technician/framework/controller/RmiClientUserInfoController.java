/*
 * Declares the remote controller contract for client user info, named by the ControllerName
 * constant, with two calls that each return an observable of the same data model: one takes a
 * user, and the other takes a user and a count.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.ClientUserInfoDataModel;

public interface RmiClientUserInfoController extends RmiController<ClientUserInfoDataModel> {

    String ControllerName = "clientUserInfoController";

    /**
     * 找回密码
     *
     * @param user
     * @return
     */
    DataModelObservable<ClientUserInfoDataModel> retrievePassword(String user);

    /**
     * 申请次数
     *
     * @param user
     * @param num
     * @return
     */
    DataModelObservable<ClientUserInfoDataModel> applyOfflineTimes(String user, int num);
}
