/*
 * Extends the detection page menu contract with two server calls that send a variance record and
 * report the result on a MenuInfoDataModel.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.variance;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionPageMenuController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoEntity;

public interface RmiVarianceManagementController extends RmiDetectionPageMenuController {

    /**
     * Registration key used by the implementing class's Controller annotation.
     */
    public static final String ControllerName = "varianceManagementController";

    /**
     * Sends the given variance record to the server's submit action and reports its success flag
     * and message.
     */
    DataModelObservable<MenuInfoDataModel> submit(VarianceInfoEntity dataEntity);

    DataModelObservable<MenuInfoDataModel> checkOut(VarianceInfoEntity dataEntity);

}
