/*
 * Base contract shared by every Rmi controller interface here, typed by the DataModel subclass
 * that each one manages.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.sdk.knife.support.ISupportController;

import java.util.Map;

public interface RmiController<M extends DataModel> extends ISupportController {

    M $model();

    DataModelObservable<M> initDataModel();

    DataModelObservable<M> getDataModel();

    DataModelObservable<M> setDataModel(M dataModel);

    DataModelObservable<M> putDataModel(M dataModel);

    DataModelObservable<M> clearDataModel();

    /**
     * This is the only member declared to throw the checked ControllerException, so callers must
     * catch or declare it. It names the action by string and passes an extras map.
     */
    DataModelObservable<M> execute(String action, Map<String, Object> extras) throws ControllerException;

}
