/*
 * Contracts for DTC detail screens and their structured cloud variant. The base Presenter fetches
 * DTC info and related components by system, brand, model, series, VIN and DTC code; the Model
 * answers through callbacks with DefaultAuxDiagnosisTypeDataModel, and the View shows lists of
 * DtcListBean. The Struct interfaces extend each base role with a vehicle drill-down: brands, then
 * series for a brand, then models for a brand and series, then assemblies, DTC tree nodes or part
 * knowledge for the chosen vehicle. Each step takes the choices made in the steps before it, so a
 * caller needs those choices before making the later calls.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructAllDtcEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructAllKnowledgeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructAssemblyInfoEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListBrandEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListModelEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListSeriesEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructVehicleAssemblyInfoEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisTypeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListDtcTreeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

import java.util.List;

/**
 * 辅助诊断云端listdtcstructializednode
 * 辅助诊断知识库  listplsstructualized
 */
public interface IDefaultAuxDiagnosisTypeFunction {

    /**
     * Both show methods take DtcListBean lists, the type nested in
     * DefaultAuxDiagnosisTypeDataModel.
     */
    interface View extends IDefaultView<DefaultAuxDiagnosisTypeDataModel> {

        /**
         * 介绍dtc信息
         *
         * @param dtcInfos 列表数据
         */
        void showDtcInfo(List<DefaultAuxDiagnosisTypeDataModel.DtcListBean> dtcInfos);

        /**
         * 获取dtc码相关组件信息
         *
         * @param components 组件信息
         */
        void showComponents(List<DefaultAuxDiagnosisTypeDataModel.DtcListBean> components);

    }

    /**
     * Results come back through completeCallback; the two getNewStruct methods yield other data
     * model types than getDtcInfo and getComponents.
     */
    interface Model extends IDefaultModel<DefaultAuxDiagnosisTypeDataModel> {
        /**
         * 获取dtc码信息
         *
         * @param vin              车架号
         * @param dtcCode          dtc码
         * @param completeCallback 回调
         */
        void getDtcInfo(String systemId, String brandId, String modelId, String seriesId, String vin, String dtcCode,
                        ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> completeCallback);

        /**
         * Paged by pageNum and pageSize; yields a DTC tree data model, not the type data model.
         */
        void getNewStructDtcList(String systemId, String brandId, String modelId, String seriesId, String vin, String dtcCode, int pageNum, int pageSize,
                         ExecuteConsumer<DefaultStructListDtcTreeDataModel> completeCallback);

        /**
         * Same filters and paging as getNewStructDtcList plus a search keyword, yielding a
         * knowledge list data model.
         */
        void getNewStructKnowledgeList(String systemId, String brandId, String modelId, String seriesId, String vin, String dtcCode, String keyword
                , int pageNum, int pageSize,
                                       ExecuteConsumer<DefaultStructListKnowledgeDataModel> completeCallback);

        /**
         * 获取dtc码相关组件信息
         *
         * @param vin              车架号
         * @param dtcCode          dtc码
         * @param completeCallback 回调
         */
        void getComponents(String systemId, String brandId, String modelId, String seriesId, String vin, String dtcCode,
                           ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> completeCallback);

    }

    /**
     * Has only getDtcInfo and getComponents; the Model's paged getNewStruct queries have no
     * matching method in this interface.
     */
    interface Presenter {
        /**
         * 获取dtc码信息
         *
         * @param vin     车架号
         * @param dtcCode dtc码
         */
        void getDtcInfo(String systemId, String brandId, String modelId, String seriesId, String vin, String dtcCode);

        /**
         * 获取dtc码相关组件信息
         *
         * @param vin     车架号
         * @param dtcCode dtc码
         */
        void getComponents(String systemId, String brandId, String modelId, String seriesId, String vin, String dtcCode);

    }

    /**
     * 结构化云端查看
     */
    interface StructView extends View {

        /**
         * Each show method here takes the entity list for one step of the brand, series, model and
         * assembly drill-down or for the DTC and knowledge lists.
         */
        void showStructVehicleBrand(List<DefaultStructListBrandEntity> list);

        void showStructVehicleSeries(List<DefaultStructListSeriesEntity> list);

        void showStructVehicleModel(List<DefaultStructListModelEntity> list);

        void showStructVehicleAssembly(List<DefaultStructVehicleAssemblyInfoEntity> list);

        void showDtcComponents(List<DefaultStructAllDtcEntity> list);

        void showKnowledgeComponents(List<DefaultStructAllKnowledgeEntity> list);

        /**
         * Separate from showStructVehicleAssembly; it takes DefaultStructAssemblyInfoEntity items
         * rather than vehicle assembly entities.
         */
        void showStructAssembly(List<DefaultStructAssemblyInfoEntity> datas);
    }

    /**
     * Each struct query replies with the same DefaultAuxDiagnosisTypeDataModel type through its
     * callback.
     */
    interface StructModel extends Model {

        /**
         * Takes no filter, so it is the first step of the drill-down.
         */
        void getVehicleBrand(ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> completeCallback);

        /**
         * Needs a brand picked from the getVehicleBrand step.
         */
        void getVehicleSeries(String vehicleBrand, ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> completeCallback);

        /**
         * Needs both the brand and the series chosen in the earlier steps.
         */
        void getVehicleModel(String vehicleBrand, String vehicleSeries, ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> completeCallback);

        /**
         * Needs the full brand, series and model, plus a project id and a struct language.
         */
        void listAllDtcTreeNode(String projectId, String vehicleBrand, String vehicleSeries, String vehicleModel,
                                String structLanguage,
                                ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> completeCallback);

        /**
         * Unlike the other full-vehicle queries, it takes no project id or language.
         */
        void listVehicleAssemblyModel(String vehicleBrand, String vehicleSeries, String vehicleModel,
                                      ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> completeCallback);

        void listAllPartsKnowledge(String projectId, String vehicleBrand, String vehicleSeries, String vehicleModel,
                                   String structLanguage,
                                   ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> completeCallback);

        /**
         * Works at series level: project, brand and series, with no model.
         */
        void getAssembly(String projectId, String vehicleBrand, String vehicleSeries,
                         ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> completeCallback);
    }

    /**
     * Matches StructModel method for method, with the same arguments minus the callbacks.
     */
    interface StructPresenter extends Presenter {
        void getVehicleBrand();

        void getVehicleSeries(String vehicleBrand);

        void getVehicleModel(String vehicleBrand, String vehicleSeries);

        void listAllDtcTreeNode(String projectId, String vehicleBrand, String vehicleSeries, String vehicleModel,
                                String structLanguage);

        void listVehicleAssemblyModel(String vehicleBrand, String vehicleSeries, String vehicleModel);

        void listAllPartsKnowledge(String projectId, String vehicleBrand, String vehicleSeries, String vehicleModel,
                                   String structLanguage);

        void getAssembly(String projectId, String vehicleBrand, String vehicleSeries);
    }

}
