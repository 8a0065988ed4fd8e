/*
 * Contract for a model that creates, returns and replaces a data model of type DM and exposes an
 * RmiController typed on it.
 */
package com.zendador.cloud.platform.strategy.core.framework.base;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

public interface IDefaultModel<DM extends DataModel> {

    DM initDataModel();

    DM getDataModel();

    DM setDataModel(DM dataModel);

    RmiController<DM> getController();
}
