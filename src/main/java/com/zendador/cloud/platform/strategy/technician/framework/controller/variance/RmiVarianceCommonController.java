/*
 * Contract for the variance common controller, which reads BASIC or INI information against stored
 * variances and saves single entries, each call returning an observable that emits a
 * VarianceCommonDataModel.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.variance;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceCommonType;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.VarianceCommonDataModel;

public interface RmiVarianceCommonController extends RmiController<VarianceCommonDataModel> {

    /**
     * Registration key used by the implementing class's Controller annotation.
     */
    public static final String ControllerName = "varianceCommonController";

    /**
     * Fetches information of the given type and publishes the reconciled entry list on the model.
     */
    DataModelObservable<VarianceCommonDataModel> readCommon(VarianceCommonType type);

    DataModelObservable<VarianceCommonDataModel> update(VarianceInfoBaseEntity dataEntity);
}
