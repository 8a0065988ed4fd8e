package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListKnowledgeTreeNodeDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

/** The calls of {@link com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultStructAuxDiagnosisTreeNodeController} that the models make. */
public interface RmiStructAuxDiagnosisTreeNodeController extends RmiController<DefaultStructListKnowledgeTreeNodeDataModel> {

    DataModelObservable<DefaultStructListKnowledgeTreeNodeDataModel> listKnowledgeByDtcTreeNodeId(int treeNodeId);

    DataModelObservable<DefaultStructListKnowledgeTreeNodeDataModel> listPartTreeNodes(String dtcCode);
}
