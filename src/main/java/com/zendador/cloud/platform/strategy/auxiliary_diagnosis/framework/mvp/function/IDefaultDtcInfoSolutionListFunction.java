package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDtcInfoSolutionListDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

/**
 * Contract for the solution and knowledge lists of one DTC. Each View, Model and Presenter method
 * keys its query by system, brand, model and series ids, vin and DTC code.
 */
public interface IDefaultDtcInfoSolutionListFunction {

    /**
     * Both refresh hooks take DefaultStructListKnowledgeDataModel. Which method is called, not the
     * payload type, tells category types from items.
     */
    public interface View extends IDefaultView<DefaultDtcInfoSolutionListDataModel> {

        /**
         * Receives the solution-list model produced by the two solution searches.
         */
        void initData(DefaultDtcInfoSolutionListDataModel entityList);

        /**
         * 刷新列表
         *
         * @param entity 列表数据
         */
        void showKnowledgeList(DefaultStructListKnowledgeDataModel entity);

        /**
         * 刷新列表
         *
         * @param entity 列表数据
         */
        void showKnowledgeTypeList(DefaultStructListKnowledgeDataModel entity);

    }

    /**
     * searchSolutionList and searchSolutionInfoList have identical parameters and callback types,
     * so only the name tells them apart. function is a String although it is described as a
     * selection filter. Results are paged by pageIndex and pageSize.
     */
    public interface Model extends IDefaultModel<DefaultDtcInfoSolutionListDataModel> {
        /**
         * 获取方案列表
         *
         * @param vin              车架号
         * @param dtcCode          dtc码
         * @param solutionType     方案类型
         * @param function         是否选中筛选
         * @param completeCallback 回调
         */
        void searchSolutionList(String systemId, String brandId, String modelId, String seriesId, String vin, String dtcCode,
                                String solutionType, String function, int pageIndex, int pageSize,
                                int type,
                                ExecuteConsumer<DefaultDtcInfoSolutionListDataModel> completeCallback);

        /**
         * 获取方案列表
         *
         * @param vin              车架号
         * @param dtcCode          dtc码
         * @param solutionType     方案类型
         * @param function         是否选中筛选
         * @param completeCallback 回调
         */
        void searchSolutionInfoList(String systemId, String brandId, String modelId, String seriesId, String vin, String dtcCode,
                                    String solutionType, String function, int pageIndex, int pageSize,
                                    int type,
                                    ExecuteConsumer<DefaultDtcInfoSolutionListDataModel> completeCallback);


        /**
         * 获取知识库列表类型
         *
         * @param vin     车架号
         * @param dtcCode dtc码
         */
        void searchKnowledgeTypes(String systemId, String brandId, String modelId, String seriesId, String vin, String dtcCode,
                                  ExecuteConsumer<DefaultStructListKnowledgeDataModel> completeCallback);

        /**
         * 获取知识库列表
         *
         * @param vin     车架号
         * @param dtcCode dtc码
         */
        void searchKnowledgeList(String systemId, String brandId, String modelId, String seriesId, String vin, String dtcCode,
                                 String categoriesId, int pageIndex, int pageSize,
                                 ExecuteConsumer<DefaultStructListKnowledgeDataModel> completeCallback);
    }

    /**
     * Same calls without callbacks. Parameter order must match the Model's, since most arguments
     * are Strings and a swap still compiles.
     */
    public interface Presenter {

        /**
         * 获取方案列表
         *
         * @param vin          车架号
         * @param dtcCode      dtc码
         * @param solutionType 方案类型
         * @param function     是否选中筛选
         */
        void searchSolutionList(String systemId, String brandId, String modelId,
                                String seriesId, String vin, String dtcCode, String solutionType,
                                String function, int pageIndex, int pageSize, int type);

        /**
         * 获取方案列表
         *
         * @param vin          车架号
         * @param dtcCode      dtc码
         * @param solutionType 方案类型
         * @param function     是否选中筛选
         */
        void searchSolutionInfoList(String systemId, String brandId, String modelId,
                                String seriesId, String vin, String dtcCode, String solutionType,
                                String function, int pageIndex, int pageSize, int type);

        /**
         * 获取知识库列表类型
         *
         * @param vin     车架号
         * @param dtcCode dtc码
         */
        void searchKnowledgeTypes(String systemId, String brandId, String modelId, String seriesId, String vin, String dtcCode);

        /**
         * 获取知识库列表
         *
         * @param vin     车架号
         * @param dtcCode dtc码
         */
        void searchKnowledgeList(String systemId, String brandId, String modelId, String seriesId, String vin, String dtcCode,
                                 String categoriesId, int pageIndex, int pageSize);

    }


}
