package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructKnowledgeDetailDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

/** The calls of {@link com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultStructAuxDiagnosisKnowledgeDetailController} that the models make. */
public interface RmiStructAuxDiagnosisKnowledgeDetailController extends RmiController<DefaultStructKnowledgeDetailDataModel> {

    DataModelObservable<DefaultStructKnowledgeDetailDataModel> getDetail(int id);
}
