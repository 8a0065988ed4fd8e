/*
 * Exposes the container screen's data operations by delegating each call to one of three
 * controllers injected by name. Every method builds a request on its controller and hands the
 * caller's onNext consumer to execute, which is how results reach the caller. No state is kept
 * between calls. getController reports only the container controller, so the error-tree and
 * tree-node controllers are reached only through getErrorCodeTreeNode and getStructTreeList.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiAuxDiagnosisContainerController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiStructAuxDiagnosisErrorTreeController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiStructAuxDiagnosisTreeNodeController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListDtcTreeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListKnowledgeTreeNodeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisContainerFunction;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

/**
 * 容器模型实现<br/>
 */
public class DefaultAuxDiagnosisContainerModelImpl extends DefaultModel<DefaultAuxDiagnosisDataModel>
                                    implements IDefaultAuxDiagnosisContainerFunction.Model{

    @ControllerInject(name = "auxiliaryDiagnosisContainerController")
    protected RmiAuxDiagnosisContainerController controller;

    /**
     * Injected under the same name that the dtc-list and query models in this document use for
     * their error-tree controller.
     */
    @ControllerInject(name = "structAuxiliaryDiagnosisDtcListController")
    protected RmiStructAuxDiagnosisErrorTreeController errorTreeController;

    @ControllerInject(name = "structAuxDiagnosisTreeNodeController")
    protected RmiStructAuxDiagnosisTreeNodeController treeNodeController;

    public DefaultAuxDiagnosisContainerModelImpl(Context context) {
        super(context);
    }

    /**
     * Returns only the container controller; code that works through getController never sees the
     * other two injected controllers.
     */
    @Override
    public RmiController<DefaultAuxDiagnosisDataModel> getController() {
        return controller;
    }


    /**
     * 关闭某个子项<br/>
     *
     */
    @Override
    public void closeItem(ExecuteConsumer<DefaultAuxDiagnosisDataModel> onNext) {
        controller.closeItem().execute(onNext);
    }

    /**
     * 初始化容器详情<br/>
     *
     * @param itemId        子项id
     */
    @Override
    public void initContainer(String itemId, ExecuteConsumer<DefaultAuxDiagnosisDataModel> onNext) {
        controller.initContainer(itemId).execute(onNext);
    }

    /**
     * 故障码分析<br/>
     *
     * @param brandId 品牌ID
     * @param seriesId 车系ID
     * @param modelId 车型ID
     * @param yearId 年款ID
     */
    @Override
    public void getInfoByDtc(String brandId, String seriesId, String modelId, String yearId, String engineId, boolean serial, ExecuteConsumer<DefaultAuxDiagnosisDataModel> onNext) {
        // engineId and serial are forwarded unchanged after the four vehicle ids, in the order
        // they arrive.
        controller.getInfoByDtc(brandId, seriesId, modelId, yearId, engineId, serial).execute(onNext);
    }

    /**
     * 用电器分析<br/>
     *
     * @param brandId 品牌ID
     * @param seriesId 车系ID
     * @param modelId 车型ID
     * @param yearId 年款ID
     */
    @Override
    public void getInfoByValue(String brandId, String seriesId, String modelId, String yearId, boolean serial, ExecuteConsumer<DefaultAuxDiagnosisDataModel> onNext) {
        // Unlike getInfoByDtc, this passes no engine id; the four vehicle ids and serial go
        // straight through.
        controller.getInfoByValue(brandId, seriesId, modelId, yearId, serial).execute(onNext);
    }

    @Override
    public void getStructTreeList(String partId, boolean status, ExecuteConsumer<DefaultStructListKnowledgeTreeNodeDataModel> onNext) {
        // Only partId reaches the controller; the tree nodes come back through onNext as a
        // knowledge tree node data model.
        treeNodeController.listPartTreeNodes(partId).execute(onNext);
    }

    @Override
    public void getErrorCodeTreeNode(String brandId, String seriesId, String modelId, String yearId, String engineId, String dtcNode, ExecuteConsumer<DefaultStructListDtcTreeDataModel> onNext) {
        // The last two arguments are the fixed values 1 and 20, so callers cannot choose them;
        // dtcNode goes in the slot after engineId.
        errorTreeController.initDataByName(brandId, seriesId, modelId, yearId, engineId, dtcNode, 1,20).execute(onNext);
    }
}
