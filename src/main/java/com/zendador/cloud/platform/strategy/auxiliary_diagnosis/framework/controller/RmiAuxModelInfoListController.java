package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxModelInfoListDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

/** The calls of {@link com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultAuxModelInfoListControllerImpl} that the models make. */
public interface RmiAuxModelInfoListController extends RmiController<DefaultAuxModelInfoListDataModel> {

    DataModelObservable<DefaultAuxModelInfoListDataModel> getModelInfo(String paramString);
}
