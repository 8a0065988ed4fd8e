/*
 * Serves the fault code list screen by forwarding requests to two injected controllers and
 * delivering the results through the caller's onNext consumer. initData fetches the screen's own
 * data model through the controller that getController returns. searchDtcList goes to the
 * error-tree controller and yields a different data model type.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiAuxDiagnosisDtcListController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiStructAuxDiagnosisErrorTreeController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisInfoDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListDtcTreeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisListFunction;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultAuxDiagnosisDtcListModelImpl extends DefaultModel<DefaultAuxDiagnosisInfoDataModel>
                                                 implements IDefaultAuxDiagnosisListFunction.Model {

    @ControllerInject(name = "auxiliaryDiagnosisDtcListController")
    protected RmiAuxDiagnosisDtcListController controller;

    /**
     * Injected under the same name as the error-tree controllers of the container and query models
     * in this document.
     */
    @ControllerInject(name = "structAuxiliaryDiagnosisDtcListController")
    protected RmiStructAuxDiagnosisErrorTreeController newController;

    public DefaultAuxDiagnosisDtcListModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<DefaultAuxDiagnosisInfoDataModel> getController() {
        return controller;
    }

    @Override
    public void initData(String brandId, String seriesId, String modelId, String yearId, String engineId, String assemblyId, String assemblyModelId, String dtcTree, int indexPage, int numberPage, int jumpFlag, ExecuteConsumer<DefaultAuxDiagnosisInfoDataModel> onNext) {
        // All eleven arguments are passed through in the order received; indexPage, numberPage and
        // jumpFlag are handed on unchanged, with no bounds checks.
        controller.initData(brandId, seriesId, modelId, yearId, engineId, assemblyId, assemblyModelId, dtcTree, indexPage, numberPage, jumpFlag).execute(onNext);
    }

    /**
     * 搜索相关的故障码树<br/>
     *
     * @param brandId           品牌ID
     * @param seriesId          车系ID
     * @param dtcName           故障码名称
     */
    @Override
    public void searchDtcList(String brandId, String seriesId, String modelId, String yearId,
                              String engineId, String dtcName, int changeType, int pageSize, ExecuteConsumer<DefaultStructListDtcTreeDataModel> onNext) {
        // changeType and pageSize fill the two int slots of initData. The query model in this
        // document calls the same method with assemblyId, modelId and seriesModelInfoId in the
        // slots that receive modelId, yearId and engineId here, so what each slot holds depends on
        // the caller.
        newController.initData(brandId, seriesId, modelId, yearId, engineId, dtcName, changeType, pageSize).execute(onNext);
    }
}
