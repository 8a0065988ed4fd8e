package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListDtcTreeDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

/** The calls of {@link com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultStructAuxDiagnosisErrorTreeController} that the models make. */
public interface RmiStructAuxDiagnosisErrorTreeController extends RmiController<DefaultStructListDtcTreeDataModel> {

    DataModelObservable<DefaultStructListDtcTreeDataModel> initData(String brandId, String systemId, String modelId, String year, String fct, String dtc, int pageNum, int pageSize);

    DataModelObservable<DefaultStructListDtcTreeDataModel> initDataByName(String brandId, String systemId, String modelId, String year, String fct, String dtc, int pageNum, int pageSize);
}
