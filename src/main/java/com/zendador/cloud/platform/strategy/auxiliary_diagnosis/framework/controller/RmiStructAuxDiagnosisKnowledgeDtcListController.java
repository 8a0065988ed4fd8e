package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

/** The calls of {@link com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultStructAuxDiagnosisKnowledgeDtcListController} that the models make. */
public interface RmiStructAuxDiagnosisKnowledgeDtcListController extends RmiController<DefaultStructListKnowledgeDataModel> {

    DataModelObservable<DefaultStructListKnowledgeDataModel> initData(String dtc, String systemTypeCode, String systemCode, String subSystemCode, String knowledgeTypeCode, String sourceCode, long searchTime, int currentPage, int pageSize);

    DataModelObservable<DefaultStructListKnowledgeDataModel> initTypes(String dtc, String systemTypeCode, String systemCode, String subSystemCode, String knowledgeTypeCode, String sourceCode);
}
