/*
 * Supplies the auxiliary diagnosis home screen's lookups by forwarding them to three injected
 * controllers, covering brand, series and model as well as fault codes, assemblies and parts. Most
 * calls go to the knowledge controller that getController returns and yield the screen's type data
 * model. The two getNewStruct methods instead use the error-tree and knowledge dtc-list
 * controllers and return their own data model types. Each result reaches the caller through the
 * onNext consumer passed to execute. getComponents reorders its last three strings, and
 * getNewStructKnowledgeList turns the part id into a number.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiAuxDiagnosisTypeController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiStructAuxDiagnosisErrorTreeController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiStructAuxDiagnosisKnowledgeDtcListController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisTypeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListDtcTreeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisTypeFunction;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

/**
 * <pre>
 * @description:  辅助诊断的首页model <br/>
 * </pre>
 */

public class DefaultAuxDiagnosisQueryModelImpl extends DefaultModel<DefaultAuxDiagnosisTypeDataModel>
                                               implements IDefaultAuxDiagnosisTypeFunction.StructModel{

    /**
     * getController returns this controller, so generic code that works through getController
     * reaches only it and not the two below.
     */
    @ControllerInject(name = "DiagnosticKnowledgeController")
    protected RmiAuxDiagnosisTypeController controller;

    //全新接口
    @ControllerInject(name = "structAuxiliaryDiagnosisDtcListController")
    protected RmiStructAuxDiagnosisErrorTreeController errorTreeController;

    @ControllerInject(name = "structAuxiliaryDiagnosisKnowledgeDtcListController")
    protected RmiStructAuxDiagnosisKnowledgeDtcListController knowledgeListController;

    public DefaultAuxDiagnosisQueryModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<DefaultAuxDiagnosisTypeDataModel> getController() {
        return controller;
    }

    /**
     * 获取品牌<br/>
     *
     */
    @Override
    public void getVehicleBrand(ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> onNext) {
        controller.getVehicleBrand().execute(onNext);
    }

    /**
     * 获取车系<br/>
     *
     * @param brand 品牌Id
     */
    @Override
    public void getVehicleSeries(String brand, ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> onNext) {
        controller.getVehicleSeries(brand).execute(onNext);
    }

    /**
     * 获取车型<br/>
     *
     * @param series 车系Id
     */
    @Override
    public void getVehicleModel(String brand, String series, ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> onNext) {
        // The controller receives brand as well as series, in that order.
        controller.getVehicleModel(brand, series).execute(onNext);
    }

    /**
     * 获取故障码信息<br/>
     *
     * @param series 车系Id
     * @param modelyear 年款Id
     * @param dtcCode 故障码
     */
    @Override
    public void getDtcInfo(String brand, String series, String model, String modelyear, String dtcCode, String fullKey, ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> onNext) {
        // All six strings, fullKey included, go through in the order received.
        controller.getDtcInfo(brand, series, model, modelyear, dtcCode, fullKey).execute(onNext);
    }

    /**
     * 获取车型对应的故障码总成<br/>
     *
     * @param searchString  搜索key
     * @param dtccode       故障码
     */
    @Override
    public void getAssembly(String searchString, String series, String dtccode, ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> onNext) {
        // The argument order is search string, series, fault code, both here and at the
        // controller.
        controller.getAssembly(searchString, series, dtccode).execute(onNext);
    }

    /**
     * K列表<br/>
     *
     */
    @Override
    public void listVehicleAssemblyModel(String brandId, String seriesId, String assemblyId, ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> onNext) {
        controller.listVehicleAssemblyModel(brandId, seriesId, assemblyId).execute(onNext);
    }

    /**
     * 故障码树<br/>
     *
     */
    @Override
    public void listAllDtcTreeNode(String brandId, String seriesId, String assemblyId, String modelId, String model, ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> onNext) {
        controller.listAllDtcTreeNode(brandId, seriesId, assemblyId, modelId, model).execute(onNext);
    }

    /**
     *  零件疑点列表树<br/>
     *
     */
    @Override
    public void listAllPartsKnowledge(String brandId, String seriesId, String assemblyId, String modelId, String seriesModelInfoId, ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> onNext) {
        // Forwards to the controller's listAllKnowledge with the same five ids in the same order.
        controller.listAllKnowledge(brandId, seriesId, assemblyId, modelId, seriesModelInfoId).execute(onNext);
    }

    /**
     * 获取所有的零件列表<br/>
     *
     */
    @Override
    public void getComponents(String assemblyId, String modelId, String searchString, String changeType, String changeContent, String seriesModelInfoId, ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> onNext) {
        // The last three strings are reordered. The caller gives changeType, changeContent,
        // seriesModelInfoId, but the controller receives changeContent, seriesModelInfoId,
        // changeType. For example, getComponents("a", "m", "s", "T", "C", "I") calls the
        // controller with ("a", "m", "s", "C", "I", "T"). Keep this mapping in step if either
        // signature changes.
        controller.getComponents(assemblyId, modelId, searchString, changeContent, seriesModelInfoId, changeType).execute(onNext);
    }

    @Override
    public void getNewStructDtcList(String brandId, String seriesId, String assemblyId, String modelId, String seriesModelInfoId, String keyword, int offset, int limit, ExecuteConsumer<DefaultStructListDtcTreeDataModel> onNext) {
        // offset and limit are passed as given, with no range check; keyword sits in the sixth
        // slot, after seriesModelInfoId.
        errorTreeController.initData(brandId, seriesId, assemblyId, modelId, seriesModelInfoId, keyword, offset, limit).execute(onNext);
    }

    @Override
    public void getNewStructKnowledgeList(String brandId, String seriesId, String assemblyId, String modelId, String seriesModelInfoId, String keyword, String partId, int offset, int limit, ExecuteConsumer<DefaultStructListKnowledgeDataModel> onNext) {
        // an unparsable id falls back to -1
        long id = -1;
        // Long.parseLong throws NumberFormatException for null, empty or non-digit text and for
        // values beyond the long range, and the catch below swallows it.
        try {
            // For example, "123" gives 123, while "12a", " 12" with a leading space, or null leave
            // id at -1; a leading sign is accepted, so "-5" gives -5.
            id = Long.parseLong(partId);
        }catch (Exception e){
        }
        // The numeric id takes the place of the string, between keyword and offset, and the
        // request is sent whether or not parsing succeeded.
        knowledgeListController.initData(brandId, seriesId, assemblyId, modelId, seriesModelInfoId, keyword, id, offset, limit).execute(onNext);
    }
}
