/*
 * Contracts for the screen that lists DTC knowledge tabs. The presenter's searchTabList takes only
 * a VIN and a DTC code, but the model also needs an isNew flag, which the presenter has to supply
 * itself. The model answers with a DefaultAuxDiagnosisDataModel through a callback, and the view
 * receives the tab list. loadStructDetail hands a part tree-node entity on to the view.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListPartTreeNodesEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

import java.util.List;

/**
 * 诊断列表
 */

public interface IDefaultAuxDiagnosisFunction {

    /**
     * Shares DefaultAuxDiagnosisDataModel with the container screen's view and model.
     */
    interface View extends IDefaultView<DefaultAuxDiagnosisDataModel> {

        /**
         * 展示tab列表
         *
         * @param tabList 列表
         */
        void showTabList(List<DefaultDtcKnowledgeTabEntity> tabList);

        /**
         * 某些节点下面没有 答案  直接跳转到结构化图中
         *
         * @param entity 信息
         */
        void loadStructDetail(DefaultStructListPartTreeNodesEntity entity);

    }

    interface Model extends IDefaultModel<DefaultAuxDiagnosisDataModel> {

        /**
         * 获取
         *
         * @param vin              车架号
         * @param dtcCode          dtc码
         * @param isNew            是否云端数据   （离线数据结构固定）
         * @param completeCallback 回掉
         */
        void searchTabList(String vin, String dtcCode,
                           boolean isNew, ExecuteConsumer<DefaultAuxDiagnosisDataModel> completeCallback);

    }

    /**
     * Methods return void, so outcomes reach the user through the View's showTabList and
     * loadStructDetail.
     */
    interface Presenter {

        /**
         * 查询结构列表
         *
         * @param vin     车架号
         * @param dtcCode dtc码
         */
        void searchTabList(String vin, String dtcCode);

        /**
         * 跳转结构图
         */
        void loadStructDetail(DefaultStructListPartTreeNodesEntity treeNodesEntity);


    }

}
