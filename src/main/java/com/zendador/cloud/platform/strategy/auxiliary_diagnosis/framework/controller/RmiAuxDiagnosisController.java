package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

public interface RmiAuxDiagnosisController extends RmiController<DefaultAuxDiagnosisDataModel> {

    /** The knowledge tabs of a DTC tree node of a project. */
    DataModelObservable<DefaultAuxDiagnosisDataModel> searchTabList(String dtTreeNodeId, String projectId, boolean mark);
}
