package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisInfoDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListDtcTreeDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

/**
 * 辅助诊断
 */

public interface IDefaultAuxDiagnosisListFunction {

    /**
     * showSolutions is overloaded. One takes the info model from initData, the other the DTC tree
     * model that searchDtcList reports.
     */
    interface View extends IDefaultView<DefaultAuxDiagnosisInfoDataModel> {
        /**
         * 初始化诊断列表
         *
         * @param entityList 列表数据
         */
        void showSolutions(DefaultAuxDiagnosisInfoDataModel entityList);

        /**
         * 初始化dtc列表相关故障码列表
         *
         * @param entityList 列表数据
         */
        void showSolutions(DefaultStructListDtcTreeDataModel entityList);
    }

    /**
     * Both calls are asynchronous and fetch one page at a time. cloudOrLocal is an int although it
     * is described as a yes/no choice. A non-null dtcCode means the call came from the DTC list.
     */
    interface Model extends IDefaultModel<DefaultAuxDiagnosisInfoDataModel> {

        /**
         * 初始化诊断列表
         *
         * @param vin          车架号
         * @param cloudOrLocal 是否是在线数据
         * @param dtcCode      dtc码  有dtc码说明是从dtc列表过来的
         * @param page         第几页
         */
        void initData(String systemId, String brandId, String modelId, String seriesId, String year, String engine,
                      String vin, String dtcCode, int page, int pageSize,
                      int cloudOrLocal, ExecuteConsumer<DefaultAuxDiagnosisInfoDataModel> completeCallback);

        /**
         * @param vin              车架号
         * @param dtcCode          dtc码
         * @param keyword          搜索的关键字
         * @param pageNum          第几页
         * @param completeCallback 回调
         */
        void searchDtcList(String systemId, String brandId, String modelId, String vin, String dtcCode,
                           String keyword, int pageNum, int pageSize, ExecuteConsumer<DefaultStructListDtcTreeDataModel> completeCallback);

    }

    /**
     * Mirrors the Model without callbacks. Most arguments are adjacent Strings, so a swapped order
     * still compiles but queries the wrong ids.
     */
    interface Presenter {

        /**
         * 初始化诊断列表
         *
         * @param vin          车架号
         * @param cloudOrLocal 是否是在线数据
         * @param dtcCode      dtc码  有dtc码说明是从dtc列表过来的
         * @param page         第几页
         */
        void initData(String systemId, String brandId, String modelId, String seriesId, String year, String engine,
                      String vin, String dtcCode, int page, int pageSize, int cloudOrLocal);

        /**
         * @param vin     车架号
         * @param dtcCode dtc码
         * @param keyword 搜索的关键字
         * @param pageNum 第几页
         */
        void searchDtcList(String systemId, String brandId, String modelId, String vin, String dtcCode, String keyword,
                           int pageNum, int pageSize);

    }


}
